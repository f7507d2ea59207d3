/*
 * Holds the four views of one action row, looked up once by ActionSelectAdapter.createHolder.
 */
package com.sybefen.plugin.crm.visit.adapters;

import android.widget.ImageView;
import android.widget.TextView;

public class ActionSelectViewHolder {
    public ImageView checkBox;
    public TextView nameView;
    public ImageView bottomLine;
    public TextView statusView;
}
