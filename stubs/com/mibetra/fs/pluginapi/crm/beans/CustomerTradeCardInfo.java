// Stand-in for the host app's CustomerTradeCardInfo: the plug-in's older copy (com.sybefen.plugin.crm.order.beans.CustomerTradeCardInfo) with what the host's version adds.
package com.mibetra.fs.pluginapi.crm.beans;

import com.sybefen.plugin.crm.order.beans.TradePRShortInfo;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.EmpSimpleInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Trade card bean. It uses the same keys M1 to M20 as CustomerOrderCardInfo, but the fields carry
 * an m prefix. It has no approval fields, so keys M21 to M24 are dropped when a payload with them
 * is parsed.
 */
public class CustomerTradeCardInfo implements Serializable {

    /**
     * 订单ID
     */
    @JSONField(name = "M1")
    public String mCustomerTradeID;

    /**
     * 客户ID
     */
    @JSONField(name = "M2")
    public String mCustomerID;

    /**
     * 订单日期
     */
    @JSONField(name = "M3")
    public long mTradeTime;

    /**
     * 订单金额
     */
    @JSONField(name = "M4")
    public String mTradeMoney;

    /**
     * 订单状态
     */
    @JSONField(name = "M5")
    public int mStatus;

    /**
     * 上级领导ID
     */
    @JSONField(name = "M6")
    public int mUpperEmployeeID;

    /**
     * 上级领导名字 可能为空
     */
    @JSONField(name = "M7")
    public EmpSimpleInfo mUpperEmployee;

    /**
     * 销售人员ID
     */
    @JSONField(name = "M9")
    public int mFinanceEmployeeID;

    /**
     * 销售人员名字
     * 可能为空
     */
    @JSONField(name = "M10")
    public EmpSimpleInfo mFinanceEmployee;

    /**
     * 标题
     */
    @JSONField(name = "M12")
    public String mTitle;

    /**
     * 起始时间
     */
    @JSONField(name = "M13")
    public long mStartTime;

    /**
     * 结束时间
     */
    @JSONField(name = "M14")
    public long mEndTime;

    /**
     * 对应的收付款订单
     */
    @JSONField(name = "M15")
    public List<TradePRShortInfo> mTradePRs;

    /**
     * Unread flag, stored under key M16.
     */
    @JSONField(name = "M16")
    public boolean isUnRead;

    /**
     * 客户名称
     */
    @JSONField(name = "M17")
    public String customerName;

    /**
     * 创建时间
     */
    @JSONField(name = "M18")
    public long createTime;

    /**
     * 客户责任人
     */
    @JSONField(name = "M19")
    public int belongerID;

    /**
     * 客户责任人 可能为空
     */
    @JSONField(name = "M20")
    public EmpSimpleInfo belonger;

    public CustomerTradeCardInfo() {
    }

    /**
     * fastjson builds the object through this constructor. Parameter keys must stay in step with
     * the field keys. An absent primitive key arrives as 0 or false.
     */
    @JSONCreator
    public CustomerTradeCardInfo(
            @JSONField(name = "M1") String mCustomerTradeID,
            @JSONField(name = "M2") String mCustomerID,
            @JSONField(name = "M3") long mTradeTime,
            @JSONField(name = "M4") String mTradeMoney,
            @JSONField(name = "M5") int mStatus,
            @JSONField(name = "M6") int mUpperEmployeeID,
            @JSONField(name = "M7") EmpSimpleInfo mUpperEmployee,
            @JSONField(name = "M9") int mFinanceEmployeeID,
            @JSONField(name = "M10") EmpSimpleInfo mFinanceEmployee,
            @JSONField(name = "M12") String mTitle,
            @JSONField(name = "M13") long mStartTime,
            @JSONField(name = "M14") long mEndTime,
            @JSONField(name = "M15") List<TradePRShortInfo> mTradePRs,
            @JSONField(name = "M16") boolean isUnRead,
            @JSONField(name = "M17") String customerName,
            @JSONField(name = "M18") long createTime,
            @JSONField(name = "M19") int belongerID,
            @JSONField(name = "M20") EmpSimpleInfo belonger) {
        this.mCustomerTradeID = mCustomerTradeID;
        this.mCustomerID = mCustomerID;
        this.mTradeTime = mTradeTime;
        this.mTradeMoney = mTradeMoney;
        this.mStatus = mStatus;
        this.mUpperEmployeeID = mUpperEmployeeID;
        this.mUpperEmployee = mUpperEmployee;
        // A null M7 becomes an empty EmpSimpleInfo, so callers can read mUpperEmployee without a
        // null check.
        if (this.mUpperEmployee == null) {
            this.mUpperEmployee = new EmpSimpleInfo();
        }
        this.mFinanceEmployeeID = mFinanceEmployeeID;
        this.mFinanceEmployee = mFinanceEmployee;
        // Same rule for M10: mFinanceEmployee is never null after this constructor.
        if (this.mFinanceEmployee == null) {
            this.mFinanceEmployee = new EmpSimpleInfo();
        }
        this.mTitle = mTitle;
        this.mStartTime = mStartTime;
        this.mEndTime = mEndTime;
        // mTradePRs gets no default and stays null when M15 is absent.
        this.mTradePRs = mTradePRs;
        this.isUnRead = isUnRead;
        this.customerName = customerName;
        this.createTime = createTime;
        this.belongerID = belongerID;
        this.belonger = belonger;
        // Same rule for M20: belonger is never null after this constructor.
        if (this.belonger == null) {
            this.belonger = new EmpSimpleInfo();
        }
    }

}
