/*
 * Backs a list of sort options. Each row shows an OrderbyInfo's sortName, a check icon when that
 * name equals the selected option's sortName, and a bottom divider on every row except the last.
 * The item list and the selection are set from outside, and both setters call notifyDataSetChanged
 * so the list redraws its rows. A null list is swapped for an empty ArrayList, so getCount returns
 * 0 instead of failing.
 */
package com.sybefen.plugin.crm.commonlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.filter.beans.OrderbyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序视图中的列表Adapter
 */
public class CrmSortAdapter extends BaseAdapter {
    private Context context;
    private List<OrderbyInfo> items; //数据项
    private OrderbyInfo selectedOrderby; //当前选中的排序条件

    public CrmSortAdapter(Context context, List<OrderbyInfo> orderbyInfos) {
        assignItems(orderbyInfos);
        this.context = context;
    }

    public OrderbyInfo getSelectedOrderby() {
        return selectedOrderby;
    }

    /**
     * A null argument is ignored and causes no redraw, so the selection cannot be cleared here;
     * once set, it can only change to another option.
     */
    public void setSelectedOrderby(OrderbyInfo orderbyInfo) {
        if (orderbyInfo != null) {
            this.selectedOrderby = orderbyInfo;
            notifyDataSetChanged();
        }
    }

    public void setItems(List<OrderbyInfo> orderbyInfos) {
        assignItems(orderbyInfos);
        notifyDataSetChanged();
    }

    private void assignItems(List<OrderbyInfo> orderbyInfos) {
        // The caller's list is kept by reference, not copied.
        this.items = orderbyInfos == null ? new ArrayList<OrderbyInfo>() : orderbyInfos;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public OrderbyInfo getItemAt(int position) {
        return this.items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when the list offers no recycled view; the ViewHolder stored as
        // the tag spares the findViewById lookups when a row is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.crm2_item_leads_filter, parent, false);
            holder = new ViewHolder();
            holder.checkedIcon = convertView.findViewById(R.id.iv_leads_filter_checked);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_leads_filter_name);
            holder.bottomLine = convertView.findViewById(R.id.iv_bottom_line);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Fill Data
        OrderbyInfo info = items.get(position);

        // 设置勾选图标的显示状态
        if (selectedOrderby != null && info.sortName.equals(selectedOrderby.sortName)) {
            holder.checkedIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, so names stay aligned whether or not a row is
            // checked.
            holder.checkedIcon.setVisibility(View.INVISIBLE);
        }

        holder.nameText.setText(info.sortName);

        // With 3 items, only position 2 hides its divider; recycled rows need the VISIBLE branch
        // to undo an earlier GONE.
        if (position == getCount() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private class ViewHolder {
        public View checkedIcon;
        public TextView nameText;
        public View bottomLine;
    }
}
