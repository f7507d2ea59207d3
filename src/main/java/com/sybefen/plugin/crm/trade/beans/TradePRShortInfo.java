/*
 * A short payment-related record read from keys M1 to M8. It holds IDs, a timestamp, an amount
 * kept as a string, a finance employee given both as an ID and as a summary object, a status and a
 * record type. Three integer constants give the type codes, and nothing in this class checks
 * mPRType against them.
 */
package com.sybefen.plugin.crm.trade.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sybefen.plugin.crm.customer.beans.EmpSimpleInfo;

import java.io.Serializable;

public class TradePRShortInfo implements Serializable {
    //付款记录类型
    public static final int PR_TYPE_PAYMENT = 1;
    //退款记录类型
    public static final int PR_TYPE_REFUND = 2;
    //账单记录类型
    public static final int PR_TYPE_BIIL = 3;

    //付款单ID
    @JsonProperty("M1")
    public String mTradePRID;
    //商机ID
    @JsonProperty("M2")
    public String mCustomerTradeID;
    //付款时间
    @JsonProperty("M3")
    public long mPRTime;
    //付款金额
    @JsonProperty("M4")
    public String mPRMoney;

    /**
     * The numeric ID here and the M6 employee summary are filled separately from the payload.
     * Nothing in this class keeps the two consistent.
     */
    @JsonProperty("M5")
    //财务人员ID
    public int mFinanceEmployeeID;
    //财务人员
    @JsonProperty("M6")
    public EmpSimpleInfo mFinanceEmployee;
    //状态
    @JsonProperty("M7")
    public int mStatus;
    //付款类型
    @JsonProperty("M8")
    public int mPRType;

    public TradePRShortInfo() {
    }

    /**
     * The tradeID parameter fills mCustomerTradeID. Every value is stored as received. Missing
     * numbers default to zero, so an absent M8 leaves an mPRType that matches none of the type
     * constants 1 to 3.
     */
    @JsonCreator
    public TradePRShortInfo(@JsonProperty("M1") String tradePRID,
                            @JsonProperty("M2") String tradeID,
                            @JsonProperty("M3") long prTime,
                            @JsonProperty("M4") String prMoney,
                            @JsonProperty("M5") int financeEmployeeID,
                            @JsonProperty("M6") EmpSimpleInfo financeEmployee,
                            @JsonProperty("M7") int status,
                            @JsonProperty("M8") int prType) {
        this.mTradePRID = tradePRID;
        this.mCustomerTradeID = tradeID;
        this.mPRTime = prTime;
        this.mPRMoney = prMoney;
        this.mFinanceEmployeeID = financeEmployeeID;
        this.mFinanceEmployee = financeEmployee;
        this.mStatus = status;
        this.mPRType = prType;
    }
}
