/*
 * Backs a multi-select customer list in which each row shows a checkbox, the customer name and the
 * owner name, and a tap is forwarded with its position and customer to an
 * OnCustomerOperationListener. Checked state is not kept here but read from CustomerPicker on
 * every bind, so the list follows the picker's selection after notifyDataSetChanged. Section
 * grouping from BaseIndexAdapter stays off unless setUseSections(true) is called.
 */
package com.sybefen.plugin.crm.associate_customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.associate_customer.beans.CustomerSimpleInfo;
import com.sybefen.plugin.crm.associate_customer.controller.CustomerPicker;
import com.sybefen.plugin.crm.contact.adapter.BaseIndexAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectCustomersAdapter extends BaseIndexAdapter {

	/**
	 * Starts empty and is never null, because setCustomers swaps in a new list for null input, so
	 * getCount works before any data arrives.
	 */
	private List<CustomerSimpleInfo> customers = new ArrayList<>();
	private OnCustomerOperationListener listener;
	private Context context;

	private boolean useSections = false;

	private int pickMode = 0;

	@Override
	public int getSectionForPosition(int i) {
		return 0;
	}

	@Override
	public Object getItem(int i) {
		return getCustomer(i);
	}

	// 是否使用分类
	public void setUseSections(boolean useSections) {
		this.useSections = useSections;
	}

	public interface OnCustomerOperationListener {
		public void onCustomerClick(int position, CustomerSimpleInfo customerSimpleInfo);
	}

	public SelectCustomersAdapter(Context context, int pickMode) {
		super(context);
		this.context = context;
		this.pickMode = pickMode;
	}

	public void setOnCustomerOperationListener(OnCustomerOperationListener listener) {
		this.listener = listener;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so a later addCustomers appends into that same
	 * list.
	 */
	public void setCustomers(List<CustomerSimpleInfo> customerList) {
		if (customerList != null) {
			this.customers = customerList;
		} else {
			this.customers = new ArrayList<>();
		}
		notifyDataSetChanged();
	}

	public void addCustomers(List<CustomerSimpleInfo> customers) {
		if (customers != null) {
			this.customers.addAll(customers);
			notifyDataSetChanged();
		}
	}

    @Override
    public int getItemType(int position) {
        // With sections off every row is type 0, a plain customer row; with them on the base class
        // decides.
        return useSections ? super.getItemType(position) : 0;
    }

	@Override
	public int getCount() {
		return customers.size();
	}

	public CustomerSimpleInfo getCustomer(int position) {
		return customers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View createContentView(final int position, View convertView, ViewGroup parent) {
		final CustomerSimpleInfo customerSimpleInfo = customers.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_select_customer, null);
			holder = createViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Set on each bind because a recycled view still holds the checkbox state of the customer
		// it showed before.
		holder.checkBox.setChecked(CustomerPicker.isSelected(getCustomer(position)));

		holder.nameView.setText(customerSimpleInfo.name);
		holder.ownerView.setText("负责人:" + customerSimpleInfo.ownerName);

		// The divider under the last row is hidden; other rows set it back to visible since a
		// reused view may have had it hidden.
		if (position == getCount() - 1) {
			holder.bottomLine.setVisibility(View.GONE);
		} else {
			holder.bottomLine.setVisibility(View.VISIBLE);
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The customer is looked up again at tap time from the current list; with no
				// listener set the tap does nothing.
				if (SelectCustomersAdapter.this.listener != null) {
					SelectCustomersAdapter.this.listener.onCustomerClick(position, getCustomer(position));
				}
			}
		});

		return convertView;
	}

	/**
	 * create customer ViewHolder
	 */
	private ViewHolder createViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
		holder.bottomLine = (ImageView) convertView.findViewById(R.id.iv_bottom_line);
		holder.nameView = (TextView) convertView.findViewById(R.id.tv_person_name);
		holder.ownerView = (TextView) convertView.findViewById(R.id.tv_person_charger);
		return holder;
	}

	class ViewHolder {
		CheckBox checkBox;
		TextView nameView;
		TextView ownerView;
		ImageView bottomLine;
	}
}
