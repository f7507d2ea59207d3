/*
 * Describes one payment, refund or invoice record tied to a customer order, decoded by fastjson
 * from keys M1 to M8. These keys are read only within this class and do not match the meanings of
 * the same keys in the card classes, which hold lists of these records under M15.
 */
package com.sybefen.plugin.crm.order.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.EmpSimpleInfo;

import java.io.Serializable;

public class TradePRShortInfo implements Serializable {

    /**
     * The three PR_TYPE constants are the values listed for mPRType under M8; the constructor
     * stores any int without checking it against them.
     */
    public static final int PR_TYPE_PAYMENT = 1;

    public static final int PR_TYPE_REFUND = 2;

    public static final int PR_TYPE_BIIL = 3;

    /**
     * 订单ID
     */
    @JSONField(name = "M1")
    public String mTradePRID;

    /**
     * 客户订单ID
     */
    @JSONField(name = "M2")
    public String mCustomerTradeID;

    /**
     * 付款日期
     */
    @JSONField(name = "M3")
    public long mPRTime;

    /**
     * 付款金额
     */
    @JSONField(name = "M4")
    public String mPRMoney;

    /**
     * 销售人员ID
     */
    @JSONField(name = "M5")
    public int mFinanceEmployeeID;

    /**
     * 销售人员名字
     * 可能为空
     */
    @JSONField(name = "M6")
    public EmpSimpleInfo mFinanceEmployee;

    /**
     * 状态
     */
    @JSONField(name = "M7")
    public int mStatus;

    /**
     * 类型
     * 1：付款单
     * 2：退款单
     * 3：开票单
     */
    @JSONField(name = "M8")
    public int mPRType;

    public TradePRShortInfo() {
    }

    /**
     * Only mFinanceEmployee gets a non-null default. An absent M8 gives mPRType 0, which matches
     * none of the constants.
     */
    @JSONCreator
    public TradePRShortInfo(
            @JSONField(name = "M1") String mTradePRID,
            @JSONField(name = "M2") String mCustomerTradeID,
            @JSONField(name = "M3") long mPRTime,
            @JSONField(name = "M4") String mPRMoney,
            @JSONField(name = "M5") int mFinanceEmployeeID,
            @JSONField(name = "M6") EmpSimpleInfo mFinanceEmployee,
            @JSONField(name = "M7") int mStatus,
            @JSONField(name = "M8") int mPRType) {
        this.mTradePRID = mTradePRID;
        this.mCustomerTradeID = mCustomerTradeID;
        this.mPRTime = mPRTime;
        this.mPRMoney = mPRMoney;
        this.mFinanceEmployeeID = mFinanceEmployeeID;
        this.mFinanceEmployee = mFinanceEmployee;
        if (this.mFinanceEmployee == null) {
            this.mFinanceEmployee = new EmpSimpleInfo();
        }
        this.mStatus = mStatus;
        this.mPRType = mPRType;
    }

}
