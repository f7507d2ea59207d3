/*
 * Holds one refund record for a customer trade as public fields that fastjson binds to keys M1 to
 * M25. An instance is either built empty and filled field by field, or built through the annotated
 * constructor that fastjson uses when parsing. Only that constructor ensures the finance approver,
 * creator and customer owner objects are non-null, by putting empty EmpSimpleInfo instances in
 * their place. The layout follows the payment record but has no billing flag or remind time, so
 * the same field often sits under a different key; status, for example, is M7 here.
 */
package com.sybefen.plugin.crm.refund.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.EmpSimpleInfo;

import java.io.Serializable;

public class TradeRefundInfo implements Serializable {

    /**
     * A payload carries these keys, not the field names, so any key change must be made on both
     * the field annotation and the matching constructor parameter.
     */
    @JSONField(name = "M1")
    public String tradeRefundID; // 退款ID
    @JSONField(name = "M2")
    public String customerTradeID; // 交易ID
    @JSONField(name = "M3")
    public long refundTime; // 退款时间
    /**
     * Kept as text exactly as received; callers that do arithmetic on it must parse it themselves.
     */
    @JSONField(name = "M4")
    public String refundMoney; // 退款金额
    @JSONField(name = "M5")
    public String refundType; // 退款类型
    @JSONField(name = "M6")
    public String remark; // 备注
    @JSONField(name = "M7")
    public int status; // 退款状态
    @JSONField(name = "M8")
    public long submitTime; // 提交退款时间
    @JSONField(name = "M9")
    public int financeEmployeeID; // 财务审批人ID
    @JSONField(name = "M10")
    public String financeEmployeeName; // 财务审批人姓名
    @JSONField(name = "M11")
    public EmpSimpleInfo financeEmployee;// 财务审批人
    @JSONField(name = "M12")
    public long financeConfirmTime; // 财务确认/驳回时间
    @JSONField(name = "M13")
    public int creatorID; // 创建者ID
    @JSONField(name = "M14")
    public String creatorName; // 创建者姓名
    @JSONField(name = "M15")
    public long createTime; //创建时间
    @JSONField(name = "M16")
    public EmpSimpleInfo creator;// 创建人
    @JSONField(name = "M17")
    public int leaderID; // 上级ID
    @JSONField(name = "M18")
    public String customerID; // 客户id
    @JSONField(name = "M19")
    public int belongerID; // 客户负责人ID
    @JSONField(name = "M20")
    public EmpSimpleInfo belonger;// 客户负责人
    @JSONField(name = "M21")
    public String customerName; // 客户名称
    @JSONField(name = "M22")
    public int ownerID;//负责人
    @JSONField(name = "M23")
    public String tradeRefundCode; // 退款编号
    @JSONField(name = "M24")
    public boolean isUnRead; // 是否是未读
    @JSONField(name = "M25")
    public String tradeCode;


    /**
     * Leaves all fields at their Java defaults, including the three EmpSimpleInfo fields, which
     * stay null until assigned.
     */
    public TradeRefundInfo() {

    }
    /**
     * fastjson fills each parameter from its named key and passes null, 0 or false for any key the
     * payload lacks. For example, {"M1":"r1","M7":1,"M24":true} gives tradeRefundID "r1", status
     * 1, isUnRead true and refundTime 0, plus three empty EmpSimpleInfo objects from the checks
     * below.
     */
    @JSONCreator
    public TradeRefundInfo(@JSONField(name = "M1") String tradeRefundID,
                           @JSONField(name = "M2") String customerTradeID,
                           @JSONField(name = "M3") long refundTime,
                           @JSONField(name = "M4") String refundMoney,
                           @JSONField(name = "M5") String refundType,
                           @JSONField(name = "M6") String remark,
                           @JSONField(name = "M7") int status,
                           @JSONField(name = "M8") long submitTime,
                           @JSONField(name = "M9") int financeEmployeeID,
                           @JSONField(name = "M10") String financeEmployeeName,
                           @JSONField(name = "M11") EmpSimpleInfo financeEmployee,
                           @JSONField(name = "M12") long financeConfirmTime,
                           @JSONField(name = "M13") int creatorID,
                           @JSONField(name = "M14") String creatorName,
                           @JSONField(name = "M15") long createTime,
                           @JSONField(name = "M16") EmpSimpleInfo creator,
                           @JSONField(name = "M17") int leaderID,
                           @JSONField(name = "M18") String customerID,
                           @JSONField(name = "M19") int belongerID,
                           @JSONField(name = "M20") EmpSimpleInfo belonger,
                           @JSONField(name = "M21") String customerName,
                           @JSONField(name = "M22") int ownerID,
                           @JSONField(name = "M23") String tradeRefundCode,
                           @JSONField(name = "M24") boolean isUnRead,
                           @JSONField(name = "M25") String tradeCode){

        this.tradeRefundID = tradeRefundID;
        this.customerTradeID = customerTradeID;
        this.refundTime = refundTime;
        this.refundMoney = refundMoney;
        this.refundType = refundType;
        this.remark = remark;
        this.status = status;
        this.submitTime = submitTime;
        this.financeEmployeeID = financeEmployeeID;
        this.financeEmployeeName = financeEmployeeName;
        this.financeEmployee = financeEmployee;
        // An empty object stands in for a missing or null M11, so readers of the approver need no
        // null check on instances parsed from JSON.
        if (this.financeEmployee == null){
            this.financeEmployee = new EmpSimpleInfo();
        }
        this.financeConfirmTime = financeConfirmTime;
        this.creatorID = creatorID;
        this.creatorName = creatorName;
        this.createTime = createTime;
        this.creator = creator;
        // Same default for a missing or null M16 creator.
        if (this.creator == null){
            this.creator = new EmpSimpleInfo();
        }
        this.leaderID = leaderID;
        this.customerID = customerID;
        this.belongerID = belongerID;
        this.belonger = belonger;
        // Same default for a missing or null M20 owner; belongerID from M19 stays as received, so
        // it may be nonzero while this object is empty.
        if (this.belonger == null){
            this.belonger = new EmpSimpleInfo();
        }
        this.customerName = customerName;
        this.ownerID = ownerID;
        this.tradeRefundCode = tradeRefundCode;
        this.isUnRead = isUnRead;
        this.tradeCode = tradeCode;
    }
}
