/*
 * Holds a customer row's name view, opportunity container and customer click area for reuse.
 */
package com.sybefen.plugin.crm.data_board.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomerOpportunityViewHolder {
    public TextView nameView;
    public LinearLayout oppContainer;
    public LinearLayout customerContainer;
}
