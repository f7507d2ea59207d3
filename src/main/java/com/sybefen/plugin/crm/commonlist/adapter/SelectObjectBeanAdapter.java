/*
 * Backs a single-choice list of SelectObjectBean rows. Each row shows the bean's "Name" field, a
 * check icon when its mId equals the selected bean's mId, and a divider on every row except the
 * last. Unlike a plain setter, setItems also keeps the selection valid: when the new list is
 * non-empty and does not contain the current selection, the first item becomes selected. Null
 * lists become empty ArrayLists.
 */
package com.sybefen.plugin.crm.commonlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.sybefen.plugin.crm.R;

import java.util.ArrayList;
import java.util.List;

public class SelectObjectBeanAdapter extends BaseAdapter {
    private Context context;
    private List<SelectObjectBean> items; //数据项
    private SelectObjectBean selectedBean; //当前选中的数据

    public SelectObjectBeanAdapter(Context context, List<SelectObjectBean> selectObjectBeans) {
        assignItems(selectObjectBeans);
        this.context = context;
    }

    public SelectObjectBean getSelectedBean() {
        return selectedBean;
    }

    /**
     * Null is ignored, so the selection can be replaced but not cleared through this method.
     */
    public void setSelectedBean(SelectObjectBean bean) {
        if (bean != null) {
            this.selectedBean = bean;
            notifyDataSetChanged();
        }
    }

    public void setItems(List<SelectObjectBean> selectObjectBeans) {
        assignItems(selectObjectBeans);
        // For a new list [a, b] with b selected, b stays selected; with c selected or nothing
        // selected, a becomes selected. An empty list leaves the old selection in place. contains
        // relies on the bean's equals, while rows are matched by mId.
        if (items.size() > 0) {
            if (selectedBean == null || !items.contains(selectedBean)) {
                selectedBean = items.get(0);
            }
        }
        notifyDataSetChanged();
    }

    private void assignItems(List<SelectObjectBean> selectObjectBeans) {
        this.items = selectObjectBeans == null ? new ArrayList<SelectObjectBean>() : selectObjectBeans;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public SelectObjectBean getItemAt(int position) {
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
        // A row is inflated only when no recycled view is given; reused rows get their ViewHolder
        // back from the tag.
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
        SelectObjectBean bean = items.get(position);

        // 设置勾选图标的显示状态
        if (selectedBean != null && bean.mId.equals(selectedBean.mId)) {
            // Rows match the selection by mId rather than by reference, so a bean with an equal ID
            // from a reloaded list still shows as checked.
            holder.checkedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkedIcon.setVisibility(View.INVISIBLE);
        }

        holder.nameText.setText(bean.gainFieldByKey("Name"));

        // Only the last row hides its divider; the VISIBLE branch resets recycled rows that were
        // the last row before.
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
