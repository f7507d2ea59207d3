/*
 * A list adapter for trade cards that shows the money, the formatted trade time and a checkbox
 * whose state comes from TradePicker.isSelected. A click on a row is passed to the registered
 * Callback with that row's trade; the adapter does not change the selection itself. setItems
 * replaces the backing list and addItems appends to it, and both refresh the list.
 */
package com.sybefen.plugin.crm.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.trade.beans.CustomerTradeCardInfo;
import com.sybefen.plugin.crm.trade.controller.TradePicker;
import com.mibetra.fs.common_utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectTradeAdapter extends BaseAdapter {
    private Context context;
    private List<CustomerTradeCardInfo> items = new ArrayList<>();

    public interface Callback {
        void onTradeSelected(CustomerTradeCardInfo info);
    }

    Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public SelectTradeAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<CustomerTradeCardInfo> items) {
        // Keeps the caller's list object, so a later addItems appends into that same list.
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItems(List<CustomerTradeCardInfo> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getTradeAt(position);
    }

    public CustomerTradeCardInfo getTradeAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CustomerTradeCardInfo item = items.get(position);
        ViewHolder viewHolder;
        // Rows are recycled; the ViewHolder stored in the tag avoids looking up the child views on
        // every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.crm_trade_item_select_trade, null);
            viewHolder = createHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The check state is re-read from TradePicker on every bind, so a selection change shows
        // after notifyDataSetChanged.
        viewHolder.checkBox.setChecked(TradePicker.isSelected(item));

        viewHolder.moneyText.setText(item.mTradeMoney);
        viewHolder.timeText.setText(DateTimeUtils.formatTime(context, item.mTradeTime));

        // Only the last row hides its divider; a recycled row must set it to visible again.
        if (position == getCount() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        // The listener is replaced on each bind so that a recycled view reports its current item,
        // not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onTradeSelected(item);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        CheckBox checkBox;
        TextView moneyText;
        TextView timeText;
        ImageView divider;
    }

    private ViewHolder createHolder(View view) {
        ViewHolder h = new ViewHolder();
        h.checkBox = (CheckBox) view.findViewById(R.id.checkbox_selected);
        h.divider = (ImageView) view.findViewById(R.id.divider);
        h.moneyText = (TextView) view.findViewById(R.id.text_trade_money);
        h.timeText = (TextView) view.findViewById(R.id.text_trade_time);
        return h;
    }
}
