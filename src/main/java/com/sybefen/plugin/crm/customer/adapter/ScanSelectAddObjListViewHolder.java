/*
 * Plain holder pairing a row's view with its text view.
 */
package com.sybefen.plugin.crm.customer.adapter;

import android.view.View;
import android.widget.TextView;

public class ScanSelectAddObjListViewHolder {
    public TextView itemText;
    public View itemView;
}
