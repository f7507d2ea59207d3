/*
 * Holds a refund summary that Jackson reads from JSON keys M1 to M7, and being Serializable, it
 * can pass through Java serialization. Its keys do not line up with TradeRefundInfo beyond M4.
 * Here M5 is the finance employee ID and M6 the finance employee, whereas TradeRefundInfo uses M5
 * for refund type and M6 for the remark. Of the later keys, only M7, the status, matches in both.
 */
package com.sybefen.plugin.crm.trade.refund.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sybefen.plugin.crm.customer.beans.EmpSimpleInfo;

import java.io.Serializable;

/**
 * 退款简要信息.
 */

public class TradeRefundShortInfo implements Serializable{
    /**
     * tradeRefundID 退款ID
     */
    @JsonProperty("M1")
    public String mTradeRefundID;
    /**
     * customerTradeID 订单ID
     */
    @JsonProperty("M2")
    public String mCustomerTradeID;
    /**
     * refundTime 退款时间
     */
    @JsonProperty("M3")
    public long mRefundTime;
    /**
     * refundMoney 退款金额
     */
    @JsonProperty("M4")
    public String mRefundMoney;
    /**
     * 确认退款者ID.
     */
    @JsonProperty("M5")
    public int mFinanceEmployeeID;
    /**
     * 确认退款财务
     */
    @JsonProperty("M6")
    public EmpSimpleInfo mFinanceEmployee;
    /**
     * status 退款状态
     */
    @JsonProperty("M7")
    public int mStatus;

    public TradeRefundShortInfo() {
    }

    /**
     * Java serialization of an instance also writes mFinanceEmployee, and fails at run time with
     * NotSerializableException if that object's class is not Serializable.
     */
    @JsonCreator
    public TradeRefundShortInfo(
            @JsonProperty("M1") String mTradeRefundID,
            @JsonProperty("M2") String mCustomerTradeID,
            @JsonProperty("M3") long mRefundTime,
            @JsonProperty("M4") String mRefundMoney,
            @JsonProperty("M5") int mFinanceEmployeeID,
            @JsonProperty("M6") EmpSimpleInfo mFinanceEmployee,
            @JsonProperty("M7") int mStatus) {

        this.mTradeRefundID = mTradeRefundID;
        this.mCustomerTradeID = mCustomerTradeID;
        this.mRefundTime = mRefundTime;
        this.mRefundMoney = mRefundMoney;
        this.mFinanceEmployeeID = mFinanceEmployeeID;
        this.mFinanceEmployee = mFinanceEmployee;
        this.mStatus = mStatus;
    }
}
