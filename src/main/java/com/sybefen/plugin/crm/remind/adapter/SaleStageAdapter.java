/*
 * Backs an Android list of SaleActionConfirmInfo rows. setData replaces the backing list and
 * appendData adds to it, and each calls notifyDataSetChanged so the list view redraws. getView
 * inflates the row layout only when no recycled view is offered, caches its child views in a
 * ViewHolder stored as the view's tag, then fills them from the item at that position.
 */
package com.sybefen.plugin.crm.remind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.remind.beans.SaleActionConfirmInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SaleStageAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty so getCount returns 0 before any data arrives.
     */
    private List<SaleActionConfirmInfo> confirmInfos = new ArrayList<>();

    public SaleStageAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null argument is ignored, keeping the current rows and skipping the redraw. The given list
     * is kept by reference, so a later appendData adds into the caller's list.
     */
    public void setData(List<SaleActionConfirmInfo> confirmInfos) {
        if (confirmInfos != null) {
            this.confirmInfos = confirmInfos;
            notifyDataSetChanged();
        }
    }

    /**
     * A null argument is ignored; otherwise rows are appended in place to the current list.
     */
    public void appendData(List<SaleActionConfirmInfo> datas) {
        if (datas != null) {
            this.confirmInfos.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return confirmInfos.size();
    }

    public SaleActionConfirmInfo getConfirmInfo(int position) {
        return confirmInfos.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getConfirmInfo(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids follow list order and change when rows are
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SaleActionConfirmInfo info = confirmInfos.get(position);
        ViewHolder holder;
        // Inflates and looks up child views only for a new row; a recycled row reuses its tagged
        // ViewHolder instead of repeating findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.sale_confirm_list_item, null);

            holder.unreadIcon = (ImageView) convertView.findViewById(R.id.sale_actionis_unread_icon);
            holder.customerName = (TextView) convertView.findViewById(R.id.sale_action_customer_name);
            holder.updateTime = (TextView) convertView.findViewById(R.id.sale_action_last_update_time);
            holder.creator = (TextView) convertView.findViewById(R.id.sale_action_creator_name);
            holder.stageName = (TextView) convertView.findViewById(R.id.sale_action_stage_name);
            holder.divider = convertView.findViewById(R.id.line);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 未读/已读 icon
        if (info.isUnRead) {
            // Both branches set visibility because a recycled row may still carry the previous
            // item's state.
            holder.unreadIcon.setVisibility(View.VISIBLE);
        } else {
            holder.unreadIcon.setVisibility(View.GONE);
        }

        holder.customerName.setText(info.customerName);
        // A null creator shows as empty text instead of throwing.
        holder.creator.setText(info.creator == null ? "" : info.creator.mName);
        // Date(long) reads updateTime as milliseconds since the epoch.
        holder.updateTime.setText(DateTimeUtils.formatNormalDate(new Date(info.updateTime)));
        holder.stageName.setText(info.saleActionStageName);
        // Only the last row hides its divider; INVISIBLE keeps its space. With 3 rows, position 2
        // hides it and positions 0 and 1 show it.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Child views of one row, looked up once and kept as that row's tag.
     */
    class ViewHolder {

        ImageView unreadIcon; // 是否未读
        TextView customerName; // 客户名
        TextView updateTime; // 行动时间
        TextView creator; // 行动创建人
        TextView stageName; // 行动阶段
        View divider;
    }
}
