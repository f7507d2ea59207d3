/*
 * Binds CustomerInfo rows into the customer list item layout through BaseListAdapter's
 * createItemView, createHolder and bindHolder hooks. Each row shows the name, area and level, and
 * shows a recycle-reminder strip only when the customer is flagged for it.
 */
package com.sybefen.plugin.crm.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.sybefen.cmviews.BaseListAdapter;
import com.sybefen.plugin.crm.R;

public class CustomerListAdapter extends BaseListAdapter<CustomerInfo, CustomerListViewHolder>{

    public CustomerListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createItemView(Context context, int position, CustomerInfo bean) {
        return LayoutInflater.from(context).inflate(R.layout.layout_custom_list_item, null);
    }

    @Override
    protected void bindHolder(CustomerListViewHolder holder, int position, CustomerInfo customer) {
        holder.nameView.setText(customer.name);
        holder.addressView.setText(customer.areaFullName);
        holder.levelView.setText(customer.level);

        // Visibility is set in both branches, so a reused holder always shows the current
        // customer's flag.
        if (customer.isRemindRecycling) {
            holder.recycleLayout.setVisibility(View.VISIBLE);
        } else{
            holder.recycleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected CustomerListViewHolder createHolder(View itemView, int position, CustomerInfo bean) {
        CustomerListViewHolder holder = new CustomerListViewHolder();
        holder.recycleLayout = (LinearLayout) itemView.findViewById(R.id.istToRecycle_layout);
        holder.nameView = (TextView) itemView.findViewById(R.id.customer_name);
        holder.addressView = (TextView) itemView.findViewById(R.id.address);
        holder.levelView = (TextView) itemView.findViewById(R.id.customer_level);
        return holder;
    }
}
