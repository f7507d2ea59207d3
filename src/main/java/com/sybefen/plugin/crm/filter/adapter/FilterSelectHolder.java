/*
 * Keeps the views of one option row so a recycled row needs no new lookups.
 */
package com.sybefen.plugin.crm.filter.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class FilterSelectHolder {
    public TextView filterText;
    public ImageView checkedIcon;
    // only in the searchable list
    public ImageView arrowIcon;
}
