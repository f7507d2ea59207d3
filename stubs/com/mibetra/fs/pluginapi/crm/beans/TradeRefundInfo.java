// Stand-in for the host app's TradeRefundInfo: the plug-in's older copy (com.sybefen.plugin.crm.trade.refund.beans.TradeRefundInfo) with what the host's version adds.
package com.mibetra.fs.pluginapi.crm.beans;

import com.sybefen.plugin.crm.trade.refund.beans.RefundStat;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.mibetra.fs.pluginapi.crm.beans.EmpSimpleInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;

/**
 * 退款信息.
 */
public class TradeRefundInfo implements java.io.Serializable, ICrmBizDesc {
    /**
     * tradeRefundID 退款ID
     */
    @JsonProperty("M1")
    public String tradeRefundID;
    /**
     * customerTradeID 订单ID
     */
    @JsonProperty("M2")
    public String customerTradeID;
    /**
     * refundTime 退款时间
     */
    @JsonProperty("M3")
    public long refundTime;
    /**
     * refundMoney 退款金额
     */
    @JsonProperty("M4")
    public String refundMoney;
    /**
     * refundType 退款类型
     */
    @JsonProperty("M5")
    public String refundType;
    /**
     * remark 退款备注
     */
    @JsonProperty("M6")
    public String remark;
    /**
     * status 退款状态
     */
    @JsonProperty("M7")
    public int status;
    /**
     * submitTime 提交时间
     */
    @JsonProperty("M8")
    public long submitTime;
    /**
     * 确认退款者ID.
     */
    @JsonProperty("M9")
    public int financeEmployeeID;
    /**
     * 财务人员名称
     */
    @JsonProperty("M10")
    public String financeEmployeeName;
    /**
     * 确认退款财务
     */
    @JsonProperty("M11")
    public EmpSimpleInfo financeEmployee;
    /**
     * 财务确认退款时间.
     */
    @JsonProperty("M12")
    public long financeConfirmTime;
    /**
     * creatorID 创建人ID
     */
    @JsonProperty("M13")
    public int creatorID;
    /**
     * creatorName 创建人名称
     */
    @JsonProperty("M14")
    public String creatorName;
    /**
     * createTime 退款创建时间
     */
    @JsonProperty("M15")
    public long createTime;
    /**
     * creator 创建人
     */
    @JsonProperty("M16")
    public EmpSimpleInfo creator;
    /**
     * leaderID 负责人ID
     */
    @JsonProperty("M17")
    public int leaderID;
    /**
     * customerID 客户ID
     */
    @JsonProperty("M18")
    public String customerID;
    /**
     * belongerID 成果人ID
     */
    @JsonProperty("M19")
    public int belongerID;
    /**
     * belonger 成果人
     */
    @JsonProperty("M20")
    public EmpSimpleInfo belonger;

    /**
     * Keys M21 and M22 map to m-prefixed fields, while the creator parameters are named
     * customerName and ownerID. Jackson matches by key, not by Java name.
     */
    @JsonProperty("M21")
    public String mCustomerName;

    @JsonProperty("M22")
    public int mOwnerID;

    public TradeRefundInfo() {
    }

    /**
     * Every field is bound by its M key (tradeRefundCode and tradeCode, which have none, by their
     * names). Under Jackson's defaults, absent int and long keys
     * (status, the IDs, the times) arrive as 0, so 0 cannot be told apart from a missing value.
     * Absent strings and EmpSimpleInfo objects arrive as null.
     */
    @JsonCreator
    public TradeRefundInfo(
            @JsonProperty("M1") String tradeRefundID,
            @JsonProperty("M2") String customerTradeID,
            @JsonProperty("M3") long refundTime,
            @JsonProperty("M4") String refundMoney,
            @JsonProperty("M5") String refundType,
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
            @JsonProperty("M19") int belongerID,
            @JsonProperty("M20") EmpSimpleInfo belonger,
            @JsonProperty("M21") String customerName,
            @JsonProperty("M22") int ownerID,
            @JsonProperty("tradeRefundCode") String tradeRefundCode,
            @JsonProperty("tradeCode") String tradeCode) {
        this.tradeRefundID = tradeRefundID;
        this.customerTradeID = customerTradeID;
        this.refundTime = refundTime;
        this.refundMoney = refundMoney;
        this.refundType = refundType;
        this.remark = remark;
        // status holds the raw code. RefundStat.getStat maps it and treats unknown codes as
        // WAIT_CONFIRM.
        this.status = status;
        this.submitTime = submitTime;
        this.financeEmployeeID = financeEmployeeID;
        // The finance employee is carried twice: as ID plus name (M9, M10) and as an EmpSimpleInfo
        // (M11). Nothing here keeps the two in step.
        this.financeEmployeeName = financeEmployeeName;
        this.financeEmployee = financeEmployee;
        this.financeConfirmTime = financeConfirmTime;
        this.creatorID = creatorID;
        this.creatorName = creatorName;
        this.createTime = createTime;
        // The creator is carried the same way: as M13 and M14, and as the M16 object.
        this.creator = creator;
        this.leaderID = leaderID;
        this.customerID = customerID;
        this.belongerID = belongerID;
        this.belonger = belonger;
        this.mCustomerName = customerName;
        this.mOwnerID = ownerID;
        this.tradeRefundCode = tradeRefundCode;
        this.tradeCode = tradeCode;
        this.mShowTradeRefundCode = FieldAuthUtils.getShowStr(tradeRefundCode);
        this.mShowCustomerName = FieldAuthUtils.getShowStr(customerName);
        this.mShowTradeCode = FieldAuthUtils.getShowStr(tradeCode);
        this.mShowRefundMoney = FieldAuthUtils.getShowStr(refundMoney);
    }

    // What the host's version adds:
    public String mShowTradeRefundCode;
    public String mShowCustomerName;
    public String mShowTradeCode;
    public String tradeRefundCode;
    public String tradeCode;
    public boolean isFixedFlow;
    public String mShowRefundMoney;
    public long updateTime;
    public String updatorName;
    public int updatorID;
    public boolean isUnRead;
    public int lockStatus;
    public boolean checkLocked() {
        return lockStatus == 1;
    }
    public String id() {
        return tradeRefundID == null ? null : String.valueOf(tradeRefundID);
    }
    public String customerId() {
        return customerID == null ? null : String.valueOf(customerID);
    }
    public String customerName() {
        return mCustomerName == null ? null : String.valueOf(mCustomerName);
    }
    public String mainField() {
        return tradeRefundCode == null ? null : String.valueOf(tradeRefundCode);
    }
    public com.mibetra.fs.pluginapi.crm.type.CoreObjType objType() {
        return com.mibetra.fs.pluginapi.crm.type.CoreObjType.Refund;
    }
}
