/*
 * Holds the views of one menu-management row, filled once by the adapter and reused when the row
 * binds.
 */
package com.sybefen.plugin.crm.crm_home.menu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class CrmMenuManageViewHolder {

    public ImageView iconView;
    public ImageView dragView;
    public TextView titleView;
    public ViewGroup rootView;
    public View divider;
}
