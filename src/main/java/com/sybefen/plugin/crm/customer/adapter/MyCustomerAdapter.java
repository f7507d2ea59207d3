/*
 * Binds CustomerInfo rows to Android's built-in two-line list item, reusing recycled rows.
 */
package com.sybefen.plugin.crm.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybefen.plugin.crm.customer.beans.CustomerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of locally cached customers: the name, and the address below it.
 */
public class MyCustomerAdapter extends BaseAdapter {

    private final Context mContext;
    private List<CustomerInfo> mDataList;

    public MyCustomerAdapter(Context context, List<CustomerInfo> dataList) {
        mContext = context;
        setDataList(dataList);
    }

    /**
     * A null list shows no rows.
     */
    public void setDataList(List<CustomerInfo> dataList) {
        // The caller's list is kept by reference, not copied, so later changes to it show after
        // notifyDataSetChanged; null becomes an empty list, so getCount and getItem never meet
        // null.
        mDataList = dataList != null ? dataList : new ArrayList<CustomerInfo>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and only its two texts are set again.
        if (convertView == null) {
            // parent is passed for the layout params, and false leaves attaching the row to the
            // list.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        CustomerInfo info = mDataList.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(info.mName);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(info.mAddress);
        return convertView;
    }
}
