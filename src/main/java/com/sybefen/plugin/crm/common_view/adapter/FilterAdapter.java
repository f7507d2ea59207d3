/*
 * Shows a list of FilterMainInfo entries, each row a name, a check icon and a divider line, and
 * tracks one selected entry. When a non-empty list arrives and nothing is selected yet, the first
 * entry becomes the selection. Rows are marked checked by comparing FilterMainID, so after
 * setFilterList swaps in a new list, a row with the same ID as the old selection is still checked.
 */
package com.sybefen.plugin.crm.common_view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.custom_filter.beans.FilterMainInfo;

import java.util.List;

public class FilterAdapter extends BaseAdapter {

    /**
     * Stays null until a non-empty list is supplied. The constructor or setFilterList sets it to
     * the first entry, and after that only setSelectedInfo replaces it.
     */
    private FilterMainInfo selectedInfo;
    private List<FilterMainInfo> filterList;
    private Context context;
    private LayoutInflater inflater;

    public FilterAdapter(Context context, List<FilterMainInfo> list) {
        this.filterList = list;
        if (null != filterList && !filterList.isEmpty()) {
            selectedInfo = filterList.get(0);
        }
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * 设置选中的对象
     */
    public void setSelectedInfo(FilterMainInfo info) {
        // A null argument is ignored, so this method cannot clear the current selection.
        if (info != null) {
            this.selectedInfo = info;
            notifyDataSetChanged();
        }
    }

    public FilterMainInfo getSelectedInfo() {
        return selectedInfo;
    }

    public void setFilterList(List<FilterMainInfo> filterList) {
        this.filterList = filterList;
        // An existing selection is kept even if the new list lacks it; in that case no row shows
        // the check icon.
        if (selectedInfo == null && null != filterList && !filterList.isEmpty()) {
            selectedInfo = filterList.get(0);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (null == filterList) ? 0 : filterList.size();
    }

    /**
     * Like getItem, this expects a non-null list and a position within its range.
     */
    public FilterMainInfo getFilterAt(int position) {
        return filterList.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getFilterAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Child views are inflated and cached only for new rows; recycled rows reuse the holder
        // stored in the view's tag.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.crm2_item_leads_filter, parent, false);
            holder = new ViewHolder();
            holder.checkIcon = convertView.findViewById(R.id.iv_leads_filter_checked);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.tv_leads_filter_name);
            holder.bottomLine = convertView.findViewById(R.id.iv_bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FilterMainInfo info = filterList.get(position);
        if (selectedInfo != null && info.FilterMainID.equals(selectedInfo.FilterMainID)) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.INVISIBLE);
        }
        holder.nameText.setText(info.FilterName);
        // Only the last row hides its divider; with 3 entries, position 2 has no bottom line.
        if (position == getCount() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class ViewHolder {
        public View checkIcon;

        public TextView nameText;

        public View bottomLine;
    }
}
