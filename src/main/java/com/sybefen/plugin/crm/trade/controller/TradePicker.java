/*
 * Keeps a process-wide selection of trade cards in static state, keyed by mCustomerTradeID, and
 * signals changes through a shared DataSetObservable. The LinkedHashMap keeps cards in the order
 * they were first selected.
 */
package com.sybefen.plugin.crm.trade.controller;

import android.database.DataSetObservable;

import com.sybefen.plugin.crm.trade.beans.CustomerTradeCardInfo;

import java.util.LinkedHashMap;

public class TradePicker {
    private static LinkedHashMap<String, CustomerTradeCardInfo> tradeCards = new LinkedHashMap<>();
    private static DataSetObservable changeObservable = new DataSetObservable();

    public static void setSelected(CustomerTradeCardInfo card, boolean isSelected) {
        setSelectedAndNotify(card, isSelected, true);
    }

    /**
     * card must be non-null. Selecting an ID already present replaces the stored card but keeps
     * its position; removing an absent ID does nothing. Passing false for isNotify lets a caller
     * batch changes and call notifyDataChanged once.
     */
    public static void setSelectedAndNotify(CustomerTradeCardInfo card, boolean isSelected, boolean isNotify) {
        if (isSelected) {
            tradeCards.put(card.mCustomerTradeID, card);
        } else {
            tradeCards.remove(card.mCustomerTradeID);
        }
        if (isNotify) {
            notifyDataChanged();
        }
    }

    /**
     * Does not notify observers; notifyDataChanged does that separately.
     */
    public static void clearSelected() {
        tradeCards.clear();
    }

    public static boolean isSelected(CustomerTradeCardInfo card) {
        return tradeCards.containsKey(card.mCustomerTradeID);
    }

    /**
     * Calls onChanged on each DataSetObserver registered with the observable.
     */
    public static void notifyDataChanged() {
        changeObservable.notifyChanged();
    }
}
