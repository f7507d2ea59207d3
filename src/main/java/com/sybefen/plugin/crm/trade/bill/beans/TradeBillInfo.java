/*
 * Describes one trade bill as sent in responses, with each field bound to a positional JSON key
 * from M1 to M21. Jackson builds it through the creator constructor and matches arguments by key,
 * not by position, so the parameter order, which starts at M4 and puts M1 to M3 near the end, need
 * not follow the field order. The no-argument constructor leaves every field at its Java default.
 */
package com.sybefen.plugin.crm.trade.bill.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sybefen.plugin.crm.customer.beans.EmpSimpleInfo;

public class TradeBillInfo {
    @JsonProperty("M1")
    public String tradeBillID;
    @JsonProperty("M2")
    public String customerTradeID;
    @JsonProperty("M3")
    public long billTime;
    @JsonProperty("M4")
    public String billMoney;
    @JsonProperty("M5")
    public String billType;
    @JsonProperty("M6")
    public String remark;
    @JsonProperty("M7")
    public int status;
    @JsonProperty("M8")
    public long submitTime;
    @JsonProperty("M9")
    public int financeEmployeeID;
    @JsonProperty("M10")
    public String financeEmployeeName;
    @JsonProperty("M11")
    public EmpSimpleInfo financeEmployee;
    @JsonProperty("M12")
    public long financeConfirmTime;
    @JsonProperty("M13")
    public int creatorID;
    @JsonProperty("M14")
    public String creatorName;
    @JsonProperty("M15")
    public long createTime;
    @JsonProperty("M16")
    public EmpSimpleInfo creator;
    @JsonProperty("M17")
    public int leaderID;
    @JsonProperty("M18")
    public String customerID;
    @JsonProperty("M19")
    public String billNumber;
    @JsonProperty("M20")
    public String customerName;

    /**
     * Bound through key M21 to the constructor parameter ownerID; the JSON key, not the field
     * name, decides the binding.
     */
    @JsonProperty("M21")
    public int mOwnerID;

    public TradeBillInfo() {
    }

    @JsonCreator
    public TradeBillInfo(
            @JsonProperty("M4") String billMoney,
            @JsonProperty("M5") String billType,
            @JsonProperty("M6") String remark,
            @JsonProperty("M7") int status,
            @JsonProperty("M8") long submitTime,
            @JsonProperty("M9") int financeEmployeeID,
            @JsonProperty("M10") String financeEmployeeName,
            @JsonProperty("M11") EmpSimpleInfo financeEmployee,
            @JsonProperty("M12") long financeConfirmTime,
            @JsonProperty("M13") int creatorID,
            @JsonProperty("M14") String creatorName,
            @JsonProperty("M15") long createTime,
            @JsonProperty("M16") EmpSimpleInfo creator,
            @JsonProperty("M17") int leaderID,
            @JsonProperty("M18") String customerID,
            @JsonProperty("M19") String billNumber,
            @JsonProperty("M1") String tradeBillID,
            @JsonProperty("M2") String customerTradeID,
            @JsonProperty("M3") long billTime,
            @JsonProperty("M20") String customerName,
            @JsonProperty("M21") int ownerID
    ) {
        this.billMoney = billMoney;
        this.billType = billType;
        this.remark = remark;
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
        this.billNumber = billNumber;
        this.tradeBillID = tradeBillID;
        this.customerTradeID = customerTradeID;
        this.billTime = billTime;
        this.customerName = customerName;
        mOwnerID = ownerID;
    }
}
