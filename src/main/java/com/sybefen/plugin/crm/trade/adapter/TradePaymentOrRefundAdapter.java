/*
 * Lists one trade card's payment, refund and bill records. Each row shows a type title, a coloured
 * status, the amount with thousands separators and the record date. TradeCardAdapter hands it the
 * card's record list through setRecords, then builds each row again to measure the nested list's
 * height. A record's mPRType picks both the title and which status table, PaymentStat, RefundStat
 * or BillStat, decodes its mStatus.
 */
package com.sybefen.plugin.crm.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.trade.beans.TradePRShortInfo;
import com.sybefen.plugin.crm.trade.bill.beans.BillStat;
import com.sybefen.plugin.crm.trade.payment.beans.PaymentStat;
import com.sybefen.plugin.crm.trade.refund.beans.RefundStat;
import com.sybefen.plugin.crm.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TradePaymentOrRefundAdapter extends BaseAdapter {
    private List<TradePRShortInfo> records;
    private Context context;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public TradePaymentOrRefundAdapter(Context c) {
        context = c;
    }

    /**
     * Keeps the caller's list itself, so a record removed from that list shows up here after the
     * next refresh; null gives an empty list.
     */
    public void setRecords(List<TradePRShortInfo> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    public TradePRShortInfo getRecord(int index) {
        return records.get(index);
    }

    /**
     * The position is used as the ID, as in TradeCardAdapter.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one record row, reusing the tagged Holder when a view is recycled. The outer adapter
     * also calls this with a null convertView when it measures each row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        TradePaymentOrRefundAdapter.Holder h = null;

        TradePRShortInfo item = getRecord(position);
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.adapter_trade_payment_layout, null);

            h = createHolder(v);
            v.setTag(h);
        } else {
            h = (TradePaymentOrRefundAdapter.Holder) v.getTag();
        }


        // Types 1 and 2 have their own status tables; every other value, including 0, takes the
        // bill title and is decoded by BillStat.
        if(item.mPRType == 1){
            PaymentStat stat = PaymentStat.getStat(item.mStatus);
            h.titleText.setText("回款金额(元)");
            h.statusText.setTextColor(stat.color);
            h.statusText.setText(stat.des);
        }else if(item.mPRType == 2) {
            RefundStat stat = RefundStat.getStat(item.mStatus);
            h.titleText.setText("退款金额(元)");
            h.statusText.setTextColor(stat.color);
            h.statusText.setText(stat.des);
        }else{
            BillStat stat = BillStat.getStat(item.mStatus);
            h.titleText.setText("开票金额(元)");
            h.statusText.setTextColor(stat.color);
            h.statusText.setText(stat.des);
        }


        h.amountText.setText(StringUtils.formatNumberWithCommas(item.mPRMoney));
        // mPRTime is treated as epoch milliseconds and shown as year-month-day.
        h.dateText.setText(dateFormat.format(new Date(item.mPRTime)));
        return v;

    }

    /**
     * Holds the four text views of one record row, filled once by createHolder.
     */
    static class Holder {
        final TradePaymentOrRefundAdapter adapter;
        TextView amountText;
        TextView dateText;
        TextView statusText;
        TextView titleText;

        Holder(TradePaymentOrRefundAdapter adapter) {
            this.adapter = adapter;
        }
    }

    private TradePaymentOrRefundAdapter.Holder createHolder(View v) {
        TradePaymentOrRefundAdapter.Holder h = new TradePaymentOrRefundAdapter.Holder(this);
        h.amountText = (TextView) v.findViewById(R.id.prAmountText);
        h.dateText = (TextView) v.findViewById(R.id.dateText);
        h.statusText = (TextView) v.findViewById(R.id.prStatusText);
        h.titleText = (TextView) v.findViewById(R.id.prTypeText);
        return h;
    }

}
