/*
 * Binds expense approval records to item_expense rows and reuses row views through a ViewHolder
 * stored in each view's tag. setItems swaps the whole list and refreshes the view; a null list
 * counts as zero rows. Each row shows the title, the formatted creation time, the last approver, a
 * status label and a grouped amount, and empty text shows as two dashes. Only the last row shows
 * its bottom line.
 */
package com.sybefen.plugin.crm.expense.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.expense.beans.ApproveDetailResponse;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.util.List;

public class ExpenseAdapter extends BaseAdapter {

    private List<ApproveDetailResponse> items;
    private Context context;

    public ExpenseAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference, so later edits to that list appear only after another
     * notifyDataSetChanged.
     */
    public void setItems(List<ApproveDetailResponse> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items == null ? null : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever the list is replaced.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the root layout params of item_expense are not applied
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expense, null);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindHolder(holder, i);
        return convertView;
    }

    private void bindHolder(ViewHolder holder, int position) {
        if (items == null) {
            return;
        }
        ApproveDetailResponse item = items.get(position);
        if (item != null) {
            holder.nameText.setText(orDefault(item.title));
            // createTime goes to DateTimeUtils.formatTime2 as a long, together with the context.
            holder.dateText.setText(orDefault(DateTimeUtils.formatTime2(context, item.createTime)));
            holder.approverText.setText(orDefault(item.lastApproverName));
            // A status of 1 shows the in-progress label, and any other value shows the reimbursed
            // label.
            holder.statusText.setText(orDefault(item.status == 1? "报销中": "已报销"));
            // The double is made into text by concatenation before grouping; for example, 1500.0
            // becomes "1500.0".
            holder.balanceText.setText(orDefault(CrmStrUtils.formatGrouped(item.amount + "")));
        }
        // Visibility is set in both branches because a recycled view keeps whatever the previous
        // row set.
        if (position == getCount() - 1) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
        }
    }

    private ViewHolder createHolder(View itemView) {
        ViewHolder holder = new ViewHolder();
        holder.bottomLine = itemView.findViewById(R.id.iv_bottom_line);
        holder.nameText = (TextView) itemView.findViewById(R.id.name_text);
        holder.balanceText = (TextView) itemView.findViewById(R.id.balance_text);
        holder.dateText = (TextView) itemView.findViewById(R.id.date_text);
        holder.statusText = (TextView) itemView.findViewById(R.id.status_text);
        holder.approverText = (TextView) itemView.findViewById(R.id.approver_text);
        return holder;
    }

    /**
     * Treats both null and "" as missing and shows "--" in their place.
     */
    private String orDefault(String s) {
        return TextUtils.isEmpty(s) ? "--" : s;
    }

    class ViewHolder {
        View bottomLine;
        TextView nameText;
        TextView balanceText;
        TextView dateText;
        TextView statusText;
        TextView approverText;
    }
}
