/*
 * Caches the text and check-mark views of one filter row for FilterSelectAdapter.
 */
package com.sybefen.plugin.crm.list_filter.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class FilterSelectHolder{
    public TextView textView;
    public ImageView checkView;
}
