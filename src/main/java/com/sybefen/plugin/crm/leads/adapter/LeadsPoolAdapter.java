/*
 * List adapter with one row per entry of the LeadsPoolList in a GetLeadsPoolListResult, each row
 * showing the pool's name. setPoolList replaces the whole result and tells the list to redraw, and
 * rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.sybefen.plugin.crm.leads.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.leads.beans.GetLeadsPoolListResult;
import com.sybefen.plugin.crm.leads.beans.LeadsPoolEntity;

public class LeadsPoolAdapter extends BaseAdapter {
    private Context context;
    private GetLeadsPoolListResult poolList;

    public LeadsPoolAdapter(Context context) {
        this.context = context;
    }

    public void setPoolList(GetLeadsPoolListResult poolList) {
        this.poolList = poolList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null result gives zero rows; a non-null result needs a non-null LeadsPoolList.
        return poolList == null ? 0 : poolList.LeadsPoolList.size();
    }

    @Override
    public Object getItem(int i) {
        return poolList == null ? null : poolList.LeadsPoolList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only a new row is inflated and looked up; a recycled row reuses the holder from its tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.fx_item_leads_list, null);
            viewHolder.nameView = (TextView) view.findViewById(R.id.fs_item_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Starting from an empty name keeps a recycled row from showing the previous pool's name
        // when the item is null.
        String poolName = "";
        if (getItem(i) != null) {
            poolName = ((LeadsPoolEntity) getItem(i)).Name;
        }
        viewHolder.nameView.setText(poolName);
        return view;
    }

    private class ViewHolder {
        TextView nameView;
    }
}
