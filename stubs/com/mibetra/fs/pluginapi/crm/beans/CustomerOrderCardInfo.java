// Stand-in for the host app's CustomerOrderCardInfo: the plug-in's older copy (com.sybefen.plugin.crm.order.beans.CustomerOrderCardInfo) with what the host's version adds.
package com.mibetra.fs.pluginapi.crm.beans;

import com.sybefen.plugin.crm.order.beans.TradePRShortInfo;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.mibetra.fs.pluginapi.crm.beans.EmpSimpleInfo;
import com.sybefen.plugin.crm.workflow.beans.WorkFlowDataInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Order card bean that fastjson fills from short keys M1 to M24. Keys M8 and M11 have no field
 * here, so their values are dropped on parsing.
 */
public class CustomerOrderCardInfo implements Serializable {

    /**
     * 订单ID
     */
    @JSONField(name = "M1")
    public String customerTradeID;

    /**
     * 客户ID
     */
    @JSONField(name = "M2")
    public String customerID;

    /**
     * 订单日期
     */
    @JSONField(name = "M3")
    public long tradeTime;

    /**
     * 订单金额
     */
    @JSONField(name = "M4")
    public String tradeMoney;

    /**
     * 订单状态
     */
    @JSONField(name = "M5")
    public int status;

    /**
     * 上级领导ID
     */
    @JSONField(name = "M6")
    public int upperEmployeeID;

    /**
     * 上级领导名字 可能为空
     */
    @JSONField(name = "M7")
    public EmpSimpleInfo upperEmployee;

    /**
     * 销售人员ID
     */
    @JSONField(name = "M9")
    public int financeEmployeeID;

    /**
     * 销售人员名字
     * 可能为空
     */
    @JSONField(name = "M10")
    public EmpSimpleInfo financeEmployee;

    /**
     * 标题
     */
    @JSONField(name = "M12")
    public String title;

    /**
     * 起始时间
     */
    @JSONField(name = "M13")
    public long startTime;

    /**
     * 结束时间
     */
    @JSONField(name = "M14")
    public long endTime;

    /**
     * 对应的收付款订单
     */
    @JSONField(name = "M15")
    public List<TradePRShortInfo> tradePRs;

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
     * 订单责任人
     */
    @JSONField(name = "M19")
    public int belongerID;

    /**
     * 订单责任人名字 可能为空
     */
    @JSONField(name = "M20")
    public EmpSimpleInfo belonger;
    /**
     * 审批状态信息
     */
    @JSONField(name = "M21")
    public List<WorkFlowDataInfo> workFlowDataInfoList;
    /**
     * 当前审批节点状态
     */
    @JSONField(name = "M22")
    public int currentLevel;
    /**
     * 订单编号
     */
    @JSONField(name = "M23")
    public String tradeCode;

    /**
     * 提交审批 的修改时间
     */
    @JSONField(name = "M24")
    public long submitTime;

    public CustomerOrderCardInfo() {
    }

    /**
     * fastjson builds the object through this constructor. Each parameter name must match its
     * field's key, or that value is lost. An absent primitive key arrives as 0 or false.
     */
    @JSONCreator
    public CustomerOrderCardInfo(
            @JSONField(name = "M1") String customerTradeID,
            @JSONField(name = "M2") String customerID,
            @JSONField(name = "M3") long tradeTime,
            @JSONField(name = "M4") String tradeMoney,
            @JSONField(name = "M5") int status,
            @JSONField(name = "M6") int upperEmployeeID,
            @JSONField(name = "M7") EmpSimpleInfo upperEmployee,
            @JSONField(name = "M9") int financeEmployeeID,
            @JSONField(name = "M10") EmpSimpleInfo financeEmployee,
            @JSONField(name = "M12") String title,
            @JSONField(name = "M13") long startTime,
            @JSONField(name = "M14") long endTime,
            @JSONField(name = "M15") List<TradePRShortInfo> tradePRs,
            @JSONField(name = "M16") boolean isUnRead,
            @JSONField(name = "M17") String customerName,
            @JSONField(name = "M18") long createTime,
            @JSONField(name = "M19") int belongerID,
            @JSONField(name = "M20") EmpSimpleInfo belonger,
            @JSONField(name = "M21") List<WorkFlowDataInfo> workFlowDataInfoList,
            @JSONField(name = "M22") int currentLevel,
            @JSONField(name = "M23") String tradeCode,
            @JSONField(name = "M24") long submitTime,
            @JSONField(name = "waitPaymentMoney") String waitPaymentMoney) {
        this.customerTradeID = customerTradeID;
        this.customerID = customerID;
        this.tradeTime = tradeTime;
        this.tradeMoney = tradeMoney;
        this.status = status;
        this.upperEmployeeID = upperEmployeeID;
        this.upperEmployee = upperEmployee;
        // A missing or null M7 becomes an empty EmpSimpleInfo, so callers can read upperEmployee
        // without a null check.
        if (this.upperEmployee == null) {
            this.upperEmployee = new EmpSimpleInfo();
        }
        this.financeEmployeeID = financeEmployeeID;
        this.financeEmployee = financeEmployee;
        // Same rule for M10: financeEmployee is never null after this constructor.
        if (this.financeEmployee == null) {
            this.financeEmployee = new EmpSimpleInfo();
        }
        this.title = title;
        this.startTime = startTime;
        this.endTime = endTime;
        // The lists tradePRs and workFlowDataInfoList get no default and stay null when their keys
        // are absent.
        this.tradePRs = tradePRs;
        this.isUnRead = isUnRead;
        this.customerName = customerName;
        this.createTime = createTime;
        this.belongerID = belongerID;
        this.belonger = belonger;
        // Same rule for M20: belonger is never null after this constructor.
        if (this.belonger == null) {
            this.belonger = new EmpSimpleInfo();
        }
        this.workFlowDataInfoList = workFlowDataInfoList;
        this.currentLevel = currentLevel;
        this.tradeCode = tradeCode;
        this.submitTime = submitTime;
        this.waitPaymentMoney = waitPaymentMoney;
        this.mShowTradeMoney = FieldAuthUtils.getShowStr(tradeMoney);
        this.mShowWaitPaymentMoney = FieldAuthUtils.getShowStr(waitPaymentMoney);
        this.mShowTradeCode = FieldAuthUtils.getShowStr(tradeCode);
        this.mShowCustomerName = FieldAuthUtils.getShowStr(customerName);
    }

    // What the host's version adds:
    public String mShowTradeMoney;
    public String waitPaymentMoney;
    public String mShowWaitPaymentMoney;
    public String mShowTradeCode;
    public String mShowCustomerName;
    public long updateTime;
}
