/*
 * Holds four money figures for a customer, trade and payment amounts each for the month and for
 * history, as strings under fastjson keys M1 to M4.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CustomerTradeContentInfo implements Serializable {

    @JSONField(name = "M1")
    public String mMonthTradeMoney;
    @JSONField(name = "M2")
    public String mHistoryTradeMoney;
    @JSONField(name = "M3")
    public String mMonthPaymentMoney;
    @JSONField(name = "M4")
    public String mHistoryPaymentMoney;

    public CustomerTradeContentInfo() {
    }

    /**
     * Values are stored as given, without parsing, so an absent key leaves its field null and a
     * caller formatting totals must handle that.
     */
    @JSONCreator
    public CustomerTradeContentInfo(@JSONField(name = "M1") String monthTradeMoney,
                                    @JSONField(name = "M2") String historyTradeMoney,
                                    @JSONField(name = "M3") String monthPaymentMoney,
                                    @JSONField(name = "M4") String historyPaymentMoney) {
        mMonthTradeMoney = monthTradeMoney;
        mHistoryTradeMoney = historyTradeMoney;
        mMonthPaymentMoney = monthPaymentMoney;
        mHistoryPaymentMoney = historyPaymentMoney;
    }

}
