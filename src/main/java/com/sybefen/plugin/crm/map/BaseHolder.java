/*
 * A plain container of public view references, with no behaviour, filled and read by its callers.
 */
package com.sybefen.plugin.crm.map;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class BaseHolder {
    public View contentView;
    public ImageView iconImage;
    public LinearLayout addressLayout;
    public LinearLayout distanceLayout;
    public ImageView arrowImage;
}
