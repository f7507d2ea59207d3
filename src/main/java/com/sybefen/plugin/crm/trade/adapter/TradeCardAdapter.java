/*
 * Shows a list of trade cards. Each row holds the card's amount, date, status, title, period and
 * an optional customer name, plus a nested list of its payment, refund and bill records. Cards
 * come in through setCards or addCards and leave through removeCard, while removeCardRecord drops
 * one record from a card's nested list. Each card gets its own TradePaymentOrRefundAdapter, kept
 * in a map by trade ID and reused whenever the row is redrawn. The nested list is sized to its
 * full height, and taps on the row or on a record go to the OnTradeClickListener.
 */
package com.sybefen.plugin.crm.trade.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.trade.beans.CustomerTradeCardInfo;
import com.sybefen.plugin.crm.trade.beans.TradePRShortInfo;
import com.sybefen.plugin.crm.trade.beans.TradeStatus;
import com.sybefen.plugin.crm.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TradeCardAdapter extends BaseAdapter {
    /**
     * After setCards this is the caller's own list, so addCards and the remove methods change that
     * same list.
     */
    private List<CustomerTradeCardInfo> cards = new ArrayList<>();
    private Context context;
    /**
     * One record adapter per trade ID, so a recycled row that is rebound to another card picks up
     * that card's adapter instead of building a new one on each bind.
     */
    private Map<String, TradePaymentOrRefundAdapter> paymentAdapters = new HashMap<>();
    /**
     * Formats epoch millisecond times as year-month-day for both the trade date and the profit
     * period.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /**
     * When true, getView shows the customer layout with the card's customer name; otherwise that
     * layout is gone.
     */
    private boolean showCustomerName = false;
    /**
     * Read at click time, so a listener set after rows are bound still receives their taps.
     */
    OnTradeClickListener listener;


    public TradeCardAdapter(Context c) {
        context = c;
    }

    public TradeCardAdapter(Context c, boolean showCustomerName) {
        context = c;
        this.showCustomerName = showCustomerName;
    }


    /**
     * onCardClicked is for a tap on a whole row; for a nested record, one of the other three is
     * called, chosen by the record's mPRType.
     */
    public interface OnTradeClickListener {
        void onCardClicked(CustomerTradeCardInfo c);

        void onPaymentClicked(TradePRShortInfo payment);

        void onRefundClicked(TradePRShortInfo refund);

        void onBillClicked(TradePRShortInfo bill);
    }


    public void setOnTradeClickListener(OnTradeClickListener l) {
        this.listener = l;
    }


    /**
     * Appends to the current list and refreshes; a null list is ignored and triggers no redraw.
     */
    public void addCards(List<CustomerTradeCardInfo> list) {
        if (list != null) {
            if (cards == null) {
                cards = new ArrayList<>();
            }
            cards.addAll(list);
            notifyDataSetChanged();
        }
    }


    /**
     * Replaces the list without copying it; null is allowed, and getCount then reports zero.
     */
    public void setCards(List<CustomerTradeCardInfo> cards) {
        this.cards = cards;
        notifyDataSetChanged();
    }

    /**
     * Removes only the first card whose mCustomerTradeID matches. Returning right after the remove
     * stops the for-each iterator from stepping over the changed list, which would throw
     * ConcurrentModificationException.
     */
    public void removeCard(String tradeCartID) {
        if (!TextUtils.isEmpty(tradeCartID) && cards != null) {
            for (CustomerTradeCardInfo c : cards) {
                if (tradeCartID.equals(c.mCustomerTradeID)) {
                    cards.remove(c);
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }


    /**
     * Finds the first card with the given ID and lets removeRecord drop the record; nothing
     * happens if either ID is empty or no card matches.
     */
    public void removeCardRecord(String tradeCardID, String recordID) {
        if (!TextUtils.isEmpty(tradeCardID) && !TextUtils.isEmpty(recordID)) {
            for (CustomerTradeCardInfo c : cards) {
                if (tradeCardID.equals(c.mCustomerTradeID)) {
                    removeRecord(c, recordID);
                    return;
                }
            }
        }
    }

    /**
     * Uses the same early return after remove as removeCard. The refresh redraws the row, and
     * getView then hands the shortened mTradePRs to the card's record adapter.
     */
    private void removeRecord(CustomerTradeCardInfo card, String recordID) {
        if (card != null && card.mTradePRs != null) {
            for (TradePRShortInfo p : card.mTradePRs) {
                if (recordID.equals(p.mTradePRID)) {
                    card.mTradePRs.remove(p);
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return cards == null ? 0 : cards.size();
    }

    @Override
    public Object getItem(int position) {
        return getCard(position);
    }

    public CustomerTradeCardInfo getCard(int pos) {
        return cards.get(pos);
    }

    /**
     * The position doubles as the ID, so IDs shift when cards are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one card row, reusing the Holder stored as the view's tag when convertView is
     * recycled. Both click listeners are set again on every bind because a recycled view may have
     * shown another card. The final card they capture is the one at this position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CustomerTradeCardInfo card = getCard(position);
        View v = convertView;
        Holder h = null;

        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.adapter_trade_card_layout, null);

            h = createHolder(v);
            v.setTag(h);
        } else {
            h = (Holder) v.getTag();
        }


        if (showCustomerName) {
            h.customerLayout.setVisibility(View.VISIBLE);
            h.customerNameText.setText(card.customerName);
        } else {
            h.customerLayout.setVisibility(View.GONE);
        }

        h.amountText.setText(context.getString(R.string.tradeCardAmountText, StringUtils.formatNumberWithCommas(card.mTradeMoney)));
        h.dateText.setText(dateFormat.format(new Date(card.mTradeTime)));

        // TradeStatus maps the raw mStatus to a description and a text colour.
        TradeStatus ts = TradeStatus.getTradeStatus(card.mStatus);
        h.statusText.setText(ts.des);
        h.statusText.setTextColor(ts.color);
        h.statusText.setText(TradeStatus.getTradeStatus(card.mStatus).des);


        // With no title, both the title and the period show a dash placeholder; the period is
        // built from mStartTime and mEndTime only when a title exists.
        if (TextUtils.isEmpty(card.mTitle)) {
            h.titleText.setText("--");
            h.periodText.setText("--");
        } else {
            h.titleText.setText(card.mTitle);
            String periodStr = context.getString(R.string.profitPeriodText, dateFormat.format(new Date(card.mStartTime)), dateFormat.format(new Date(card.mEndTime)));
            h.periodText.setText(periodStr);
        }


        // A card with a null mCustomerTradeID still gets an adapter, since HashMap allows one null
        // key.
        TradePaymentOrRefundAdapter adapter = paymentAdapters.get(card.mCustomerTradeID);


        if (adapter == null) {
            adapter = new TradePaymentOrRefundAdapter(context);
            paymentAdapters.put(card.mCustomerTradeID, adapter);
        }

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCardClicked(card);
                }
            }
        });

        // fitListViewHeight must run after both of these lines, because it reads the adapter back
        // from the list and measures each of the card's records.
        h.recordList.setAdapter(adapter);
        adapter.setRecords(card.mTradePRs);

        fitListViewHeight(h.recordList);

        h.recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TradePRShortInfo tp = (TradePRShortInfo) parent.getItemAtPosition(position);
                if (tp != null) {
                    // mPRType 1 goes to onPaymentClicked, 2 goes to onRefundClicked, and any other
                    // value goes to onBillClicked.
                    if (tp.mPRType == 1) {
                        if (listener != null)
                            listener.onPaymentClicked(tp);
                    } else if (tp.mPRType == 2) {
                        if (listener != null)
                            listener.onRefundClicked(tp);
                    } else {
                        if (listener != null)
                            listener.onBillClicked(tp);
                    }
                }
            }
        });

        return v;

    }

    /**
     * Caches a row's child views so findViewById runs only once per inflated row, inside
     * createHolder.
     */
    static class Holder {
        final TradeCardAdapter adapter;
        TextView amountText;
        TextView dateText;
        TextView titleText;
        TextView statusText;
        TextView periodText;
        ListView recordList;
        LinearLayout customerLayout;
        TextView customerNameText;

        Holder(TradeCardAdapter adapter) {
            this.adapter = adapter;
        }
    }

    private TradeCardAdapter.Holder createHolder(View v) {
        TradeCardAdapter.Holder h = new TradeCardAdapter.Holder(this);
        h.amountText = (TextView) v.findViewById(R.id.amountText);
        h.dateText = (TextView) v.findViewById(R.id.dateText);
        h.titleText = (TextView) v.findViewById(R.id.titleText);
        h.periodText = (TextView) v.findViewById(R.id.periodText);
        h.statusText = (TextView) v.findViewById(R.id.statusText);
        h.recordList = (ListView) v.findViewById(R.id.recordList);
        h.customerLayout = (LinearLayout) v.findViewById(R.id.customerLayout);
        h.customerNameText = (TextView) v.findViewById(R.id.customerNameText);
        return h;
    }


    /**
     * Sets the list's height to the sum of its measured items and dividers,
     * so it can be shown fully inside another list item.
     */
    public void fitListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each item is built fresh with no convertView and measured with spec 0, which is
            // MeasureSpec.UNSPECIFIED, so it takes its natural height.
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            height += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between items. For example, three items of 40px with a 2px divider
        // give 120 + 2 × 2 = 124px.
        params.height = height + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }


}
