/*
 * Card data for the trade card, holding this month's and the historical trade and payment totals
 * with the owner's ID and name. The constructor sets only the base fields; setData fills all six
 * added ones.
 */
package com.sybefen.plugin.crm.customer.detail.beans;

import com.sybefen.plugin.crm.authority.customer.CustomerAuthData;

import java.util.List;

public class CDMonthTradeData extends BaseDetailCardData {

    public double mMonthTradeMoney;
    public double mMonthPaymentMoney;
    public double mHistoryTradeMoney;
    public double mHistoryPaymentMoney;
    public int mOwnerID;
    public String mOwnerName;

    public CDMonthTradeData(String customerID, List<CustomerAuthData> authData) {
        super(customerID, authData);
    }

    /**
     * Four doubles come first in the order month trade, month payment, history trade, history
     * payment; swapping two compiles and silently shows the wrong figures.
     */
    public void setData(
            double monthTradeMoney,
            double monthPaymentMoney,
            double historyTradeMoney,
            double historyPaymentMoney,
            int ownerID,
            String ownerIDName) {
        mMonthTradeMoney = monthTradeMoney;
        mMonthPaymentMoney = monthPaymentMoney;
        mHistoryTradeMoney = historyTradeMoney;
        mHistoryPaymentMoney = historyPaymentMoney;
        mOwnerID = ownerID;
        mOwnerName = ownerIDName;
    }
}
