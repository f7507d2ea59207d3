/*
 * Carries the trade fields that addCustomerTrade and modifyCustomerTrade send as M1. Money,
 * discount and mDivident are Strings, so no numeric format is checked here, and the trade ID at M1
 * may be left null when only the no-arg constructor is used.
 */
package com.sybefen.plugin.crm.trade.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CustomerTradeRequest implements Serializable {

    /**
     * 交易ID
     */
    @JsonProperty("M1")
    public String mCustomerTradeID;

    /**
     * 客户ID
     */
    @JsonProperty("M2")
    public String mCustomerID;

    /**
     * 交易时间
     */
    @JsonProperty("M3")
    public long mTradeTime;

    /**
     * 交易金额
     */
    @JsonProperty("M4")
    public String mTradeMoney;

    /**
     * 回款方式
     */
    @JsonProperty("M5")
    public String mReceiptType;

    /**
     * 折扣
     */
    @JsonProperty("M6")
    public String mDiscount;

    /**
     * 毛利
     */
    @JsonProperty("M7")
    public String mDivident;

    /**
     * 备注
     */
    @JsonProperty("M8")
    public String mRemark;

    /**
     * The belonger ID sits at M9 here, while in CustomerTradeInfo M9 is the remark and the
     * belonger ID is M30.
     */
    @JsonProperty("M9")
    public int mBelongerId;

    public CustomerTradeRequest() {
    }

    /**
     * From M3 on, the keys sit one below CustomerTradeInfo's, because that bean puts the customer
     * name at M3. For example, request M4 money is info M5, and request M8 remark is info M9.
     */
    @JsonCreator
    public CustomerTradeRequest(@JsonProperty("M1") String m1, @JsonProperty("M2") String m2,
                                @JsonProperty("M3") long m3, @JsonProperty("M4") String m4,
                                @JsonProperty("M5") String m5, @JsonProperty("M6") String m6,
                                @JsonProperty("M7") String m7, @JsonProperty("M8") String m8,
                                @JsonProperty("M9") int m9) {
        mCustomerTradeID = m1;
        mCustomerID = m2;
        mTradeTime = m3;
        mTradeMoney = m4;
        mReceiptType = m5;
        mDiscount = m6;
        mDivident = m7;
        mRemark = m8;
        mBelongerId = m9;
    }
}
