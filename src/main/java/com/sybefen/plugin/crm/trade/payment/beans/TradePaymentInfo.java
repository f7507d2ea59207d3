/*
 * Carries one trade payment record as exchanged with the server. Each field is bound to a
 * positional key from M1 to M23, both on the public fields and in the Jackson constructor. It
 * bundles identifiers, amount, dates, status and the employees involved, some given as both an ID
 * and an EmpSimpleInfo. The list adapter reads customerName, paymentMoney, paymentTime and status
 * from it.
 */
package com.sybefen.plugin.crm.trade.payment.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sybefen.plugin.crm.customer.beans.EmpSimpleInfo;

public class TradePaymentInfo {
    @JsonProperty("M1")
    public String tradePaymentID;
    @JsonProperty("M2")
    public String customerTradeID;
    /**
     * The adapter passes this to new Date, so it is read as milliseconds since the epoch.
     */
    @JsonProperty("M3")
    public long paymentTime;
    /**
     * Kept as text; the adapter formats it with StringUtils.formatNumberWithCommas before display.
     */
    @JsonProperty("M4")
    public String paymentMoney;
    @JsonProperty("M5")
    public String paymentType;
    @JsonProperty("M6")
    public String remark;
    /**
     * Filled from the constructor parameter named billing.
     */
    @JsonProperty("M7")
    public boolean isBilling;
    /**
     * Resolved by PaymentStat.getStat, which knows the keys 1, 3 and 4; any other value displays
     * as WAIT_CONFIRM.
     */
    @JsonProperty("M8")
    public int status;
    @JsonProperty("M9")
    public long submitTime;
    /**
     * The constructor sets this field, financeEmployeeName and financeEmployee from separate keys,
     * with no check that they agree.
     */
    @JsonProperty("M10")
    public int financeEmployeeID;
    @JsonProperty("M11")
    public String financeEmployeeName;
    @JsonProperty("M12")
    public EmpSimpleInfo financeEmployee;
    @JsonProperty("M13")
    public long financeConfirmTime;
    @JsonProperty("M14")
    public int creatorID;
    @JsonProperty("M15")
    public String creatorName;
    @JsonProperty("M16")
    public long createTime;
    @JsonProperty("M17")
    public EmpSimpleInfo creator;
    @JsonProperty("M18")
    public int leaderID;

    /** 客户ID */
    @JsonProperty("M19")
    public String customerID;
    @JsonProperty("M20")
    public int belongerID;
    @JsonProperty("M21")
    public EmpSimpleInfo belonger;
    @JsonProperty("M22")
    public String customerName;

    /** 所有者ID */
    @JsonProperty("M23")
    public int mOwnerID;

    /**
     * Builds a record by hand; the fields stay at their defaults until they are set.
     */
    public TradePaymentInfo() {

    }

    /**
     * Jackson uses this constructor, and each parameter's key must match the key on its field. The
     * last parameter, ownerID, fills mOwnerID.
     */
    @JsonCreator
    public TradePaymentInfo(@JsonProperty("M1") String tradePaymentID, @JsonProperty("M2") String customerTradeID, @JsonProperty("M3") long paymentTime,
                            @JsonProperty("M4") String paymentMoney, @JsonProperty("M5") String paymentType, @JsonProperty("M6") String remark, @JsonProperty("M7") boolean billing,
                            @JsonProperty("M8") int status, @JsonProperty("M9") long submitTime, @JsonProperty("M10") int financeEmployeeID, @JsonProperty("M11") String financeEmployeeName,
                            @JsonProperty("M12") EmpSimpleInfo financeEmployee, @JsonProperty("M13") long financeConfirmTime, @JsonProperty("M14") int creatorID,
                            @JsonProperty("M15") String creatorName, @JsonProperty("M16") long createTime, @JsonProperty("M17") EmpSimpleInfo creator,
                            @JsonProperty("M18") int leaderID, @JsonProperty("M19") String customerID, @JsonProperty("M20") int belongerID,
                            @JsonProperty("M21") EmpSimpleInfo belonger, @JsonProperty("M22") String customerName ,@JsonProperty("M23")int ownerID) {
        this.tradePaymentID = tradePaymentID;
        this.customerTradeID = customerTradeID;
        this.paymentTime = paymentTime;
        this.paymentMoney = paymentMoney;
        this.paymentType = paymentType;
        this.remark = remark;
        this.isBilling = billing;
        this.status = status;
        this.submitTime = submitTime;

        this.financeEmployeeID = financeEmployeeID;
        this.financeEmployeeName = financeEmployeeName;
        this.financeEmployee = financeEmployee;
        this.financeConfirmTime = financeConfirmTime;
        this.creatorID = creatorID;
        this.creatorName = creatorName;

        this.createTime = createTime;
        this.creator = creator;
        this.leaderID = leaderID;
        this.customerID = customerID;
        this.belongerID = belongerID;
        this.belonger = belonger;

        this.customerName = customerName;
        this.mOwnerID = ownerID;
    }
}
