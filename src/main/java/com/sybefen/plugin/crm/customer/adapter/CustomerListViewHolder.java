/*
 * Plain holder for the four views of a customer list row, filled by
 * CustomerListAdapter.createHolder.
 */
package com.sybefen.plugin.crm.customer.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 客户列表
 */
public class CustomerListViewHolder {
    public LinearLayout recycleLayout;
    public TextView nameView;
    public TextView addressView;
    public TextView levelView;
}
