/*
 * Holds a reduced payment record with seven fields under keys M1 to M7. Its key numbering differs
 * from TradePaymentInfo; for example, M5 here is the finance employee ID and M7 is the status.
 */
package com.sybefen.plugin.crm.trade.payment.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sybefen.plugin.crm.customer.beans.EmpSimpleInfo;

import java.io.Serializable;

/**
 * Implements Serializable, so every field, including EmpSimpleInfo, must also be serializable for
 * Java serialization to succeed.
 */
public class TradePaymentShortInfo implements Serializable {
    @JsonProperty("M1")
    public String mTradePaymentID;
    @JsonProperty("M2")
    public String mCustomerTradeID;
    @JsonProperty("M3")
    public long mPaymentTime;
    @JsonProperty("M4")
    public String mPaymentMoney;
    @JsonProperty("M5")
    public int mFinanceEmployeeID;
    @JsonProperty("M6")
    public EmpSimpleInfo mFinanceEmployee;
    @JsonProperty("M7")
    public int mStatus;

    public TradePaymentShortInfo() {

    }

    /**
     * Jackson builds instances through this constructor, copying each keyed value into its
     * m-prefixed field.
     */
    @JsonCreator
    public TradePaymentShortInfo(@JsonProperty("M1") String tradePaymentID, @JsonProperty("M2") String customerTradeID, @JsonProperty("M3") long paymentTime,
                                 @JsonProperty("M4") String paymentMoney, @JsonProperty("M5") int financeEmployeeID,
                                 @JsonProperty("M6") EmpSimpleInfo financeEmployee, @JsonProperty("M7") int status) {
        this.mTradePaymentID = tradePaymentID;
        this.mCustomerTradeID = customerTradeID;
        this.mPaymentTime = paymentTime;
        this.mPaymentMoney = paymentMoney;
        this.mFinanceEmployeeID = financeEmployeeID;
        this.mFinanceEmployee = financeEmployee;
        this.mStatus = status;
    }
}
