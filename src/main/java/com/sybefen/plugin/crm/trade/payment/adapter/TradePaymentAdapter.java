/*
 * Binds trade payment records to Android list rows. Each row shows the customer name, the
 * comma-formatted amount inside a string resource, the payment date, and a status label coloured
 * by PaymentStat. Callers pass data through setItems, which refreshes the list. getView then
 * inflates a row or reuses a recycled one, keeps its four text views in a Holder stored as the
 * view tag, and fills them from the record at that position.
 */
package com.sybefen.plugin.crm.trade.payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.trade.payment.beans.PaymentStat;
import com.sybefen.plugin.crm.trade.payment.beans.TradePaymentInfo;
import com.sybefen.plugin.crm.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TradePaymentAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount is 0 before setItems is called. setItems stores the caller's list
     * itself, and a null list also counts as 0 rows.
     */
    private List<TradePaymentInfo> items = new ArrayList<>();
    private Context context;
    /**
     * One formatter is shared by every row and prints days only; for example, 86400000 ms reads
     * 1970-01-02 when the default time zone is UTC.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public TradePaymentAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<TradePaymentInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public TradePaymentInfo getPayment(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getPayment(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they follow the list order rather than a particular record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        TradePaymentInfo paymentInfo = getPayment(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.crm_item_funds_plan, null);
            holder = createHolder(convertView);
            // The tag carries the Holder, so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.nameView.setText(paymentInfo.customerName);
        holder.moneyView.setText(context.getString(R.string.crm_contact_money, StringUtils.formatNumberWithCommas(paymentInfo.paymentMoney)));

        holder.timeView.setText(dateFormat.format(new Date(paymentInfo.paymentTime)));

        PaymentStat stat = PaymentStat.getStat(paymentInfo.status);
        holder.statusView.setText(stat.des);
        holder.statusView.setTextColor(stat.color);
        return convertView;
    }

    private Holder createHolder(View view) {
        Holder holder = new Holder();
        holder.moneyView = (TextView) view.findViewById(R.id.tv_plan_money);
        holder.timeView = (TextView) view.findViewById(R.id.tv_plan_time);
        holder.statusView = (TextView) view.findViewById(R.id.tv_plan_status);
        holder.nameView = (TextView) view.findViewById(R.id.tv_plan_name);
        return holder;
    }

    class Holder {
        TextView nameView;
        TextView moneyView;
        TextView timeView;
        TextView statusView;

    }

}
