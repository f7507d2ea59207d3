/*
 * Holds a shorter trade record than CustomerTradeInfo: trade and customer IDs, amount as a String,
 * status, contract dates, product entries as TradePRShortInfo, an unread flag and the customer
 * name. The upper employee, the finance employee and the belonger each appear as an int ID plus an
 * EmpSimpleInfo. Jackson fills it through the @JsonCreator constructor, which copies each
 * parameter to the field with the same key, and the no-arg constructor leaves references null,
 * numbers zero and the flag false.
 */
package com.sybefen.plugin.crm.trade.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sybefen.plugin.crm.customer.beans.EmpSimpleInfo;

import java.io.Serializable;
import java.util.List;

public class CustomerTradeCardInfo implements Serializable {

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
     * 状态
     */
    @JsonProperty("M5")
    public int mStatus;

    /**
     * 上级EmployeeID
     */
    @JsonProperty("M6")
    public int mUpperEmployeeID;

    /**
     * 上级员工
     */
    @JsonProperty("M7")
    public EmpSimpleInfo mUpperEmployee;

    /**
     * 财务EmployeeID
     */
    @JsonProperty("M9")
    public int mFinanceEmployeeID;

    /**
     * 财务人员
     */
    @JsonProperty("M10")
    public EmpSimpleInfo mFinanceEmployee;

    /**
     * 合同名称
     */
    @JsonProperty("M12")
    public String mTitle;

    /**
     * 开始日期
     */
    @JsonProperty("M13")
    public long mStartTime;

    /**
     * 结束日期
     */
    @JsonProperty("M14")
    public long mEndTime;

    /**
     * 产品详情
     */
    @JsonProperty("M15")
    public List<TradePRShortInfo> mTradePRs;

    /**
     * 是否未读
     */
    @JsonProperty("M16")
    public boolean isUnRead;

    /**
     * No field uses key M8 or M11, so the numbering skips them; these later keys follow on from
     * M16.
     */
    @JsonProperty("M17")
    public String customerName;

    @JsonProperty("M18")
    public long createTime;

    /**
     * belongerID at M19 and belonger at M20 follow the same ID-then-object pairing as the upper
     * employee at M6 and M7 and the finance employee at M9 and M10.
     */
    @JsonProperty("M19")
    public int belongerID;

    @JsonProperty("M20")
    public EmpSimpleInfo belonger;

    public CustomerTradeCardInfo() {
    }

    /**
     * Takes 18 parameters, for M1 to M20 without M8 and M11. Each parameter's key must match the
     * annotation on the field it is assigned to below, or the value lands in the wrong field.
     */
    @JsonCreator
    public CustomerTradeCardInfo(@JsonProperty("M1") String m1, @JsonProperty("M2") String m2,
                                 @JsonProperty("M3") long m3, @JsonProperty("M4") String m4,
                                 @JsonProperty("M5") int m5, @JsonProperty("M6") int m6,
                                 @JsonProperty("M7") EmpSimpleInfo m7, @JsonProperty("M9") int m9,
                                 @JsonProperty("M10") EmpSimpleInfo m10, @JsonProperty("M12") String m12,
                                 @JsonProperty("M13") long m13, @JsonProperty("M14") long m14,
                                 @JsonProperty("M15") List<TradePRShortInfo> m15, @JsonProperty("M16") boolean m16,
                                 @JsonProperty("M17") String m17, @JsonProperty("M18") long m18,
                                 @JsonProperty("M19") int m19, @JsonProperty("M20") EmpSimpleInfo m20) {
        mCustomerTradeID = m1;
        mCustomerID = m2;
        mTradeTime = m3;
        // The amount stays a String, so any sum or comparison needs the caller to parse it.
        mTradeMoney = m4;
        mStatus = m5;
        mUpperEmployeeID = m6;
        mUpperEmployee = m7;
        mFinanceEmployeeID = m9;
        mFinanceEmployee = m10;
        mTitle = m12;
        mStartTime = m13;
        mEndTime = m14;
        mTradePRs = m15;
        // isUnRead is a primitive boolean, so a missing M16 reads as false under Jackson's default
        // settings, the same as an explicit false.
        isUnRead = m16;
        customerName = m17;
        createTime = m18;
        belongerID = m19;
        belonger = m20;
    }
}
