// Stand-in for the host app's TradePaymentInfo: the plug-in's older copy (com.sybefen.plugin.crm.payment.beans.TradePaymentInfo) with what the host's version adds.
package com.mibetra.fs.pluginapi.crm.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.mibetra.fs.pluginapi.crm.beans.EmpSimpleInfo;

import java.io.Serializable;

/**
 * Payment record exchanged as JSON under the short keys M1 to M27. The key is the contract, not
 * the field name: renaming a field is harmless, but changing a number breaks both reading and
 * writing.
 */
public class TradePaymentInfo  implements Serializable, ICrmBizDesc {

    @JSONField(name = "M1")
    public String tradePaymentID; // 回款ID
    @JSONField(name = "M2")
    public String customerTradeID; // 交易ID
    @JSONField(name = "M3")
    public long paymentTime; // 回款时间
    /**
     * The amount is kept as the string received. Nothing in this class parses it, so its
     * formatting passes through unchanged.
     */
    @JSONField(name = "M4")
    public String paymentMoney; // 回款金额
    @JSONField(name = "M5")
    public String paymentType; // 回款类型
    @JSONField(name = "M6")
    public String remark; // 备注
    @JSONField(name = "M7")
    public boolean isBilling;
    @JSONField(name = "M8")
    public int status; // 回款状态
    @JSONField(name = "M9")
    public long submitTime; // 提交回款时间
    @JSONField(name = "M10")
    public int financeEmployeeID; // 财务审批人ID
    @JSONField(name = "M11")
    public String financeEmployeeName; // 财务审批人姓名
    @JSONField(name = "M12")
    public EmpSimpleInfo financeEmployee;// 财务审批人
    @JSONField(name = "M13")
    public long financeConfirmTime; // 财务确认/驳回时间
    @JSONField(name = "M14")
    public int creatorID; // 创建者ID
    @JSONField(name = "M15")
    public String creatorName; // 创建者姓名
    @JSONField(name = "M16")
    public long createTime; //创建时间
    @JSONField(name = "M17")
    public EmpSimpleInfo creator;// 创建人
    @JSONField(name = "M18")
    public int leaderID; // 上级ID
    @JSONField(name = "M19")
    public String customerID; // 客户id
    @JSONField(name = "M20")
    public int belongerID; // 客户负责人ID
    @JSONField(name = "M21")
    public EmpSimpleInfo belonger;// 客户负责人
    @JSONField(name = "M22")
    public String customerName; // 客户名称
    @JSONField(name = "M23")
    public int mOwnerID;//负责人
    @JSONField(name = "M24")
    public long mRemindTime;//提醒时间
    @JSONField(name = "M25")
    public String tradePaymentCode; // 回款编号
    @JSONField(name = "M26")
    public boolean isUnRead; // 是否是未读
    @JSONField(name = "M27")
    public String tradeCode;



    /**
     * Leaves the three EmpSimpleInfo fields null and every primitive at zero or false. Only the
     * annotated constructor substitutes empty employees.
     */
    public TradePaymentInfo() {

    }
    /**
     * fastjson builds instances through this constructor and matches arguments by the M key on
     * each parameter. Each parameter key must equal the key on the field it sets. A key absent
     * from the input arrives as null, 0 or false.
     */
    @JSONCreator
    public TradePaymentInfo(@JSONField(name = "M1") String tradePaymentID,
                            @JSONField(name = "M2") String customerTradeID,
                            @JSONField(name = "M3") long paymentTime,
                            @JSONField(name = "M4") String paymentMoney,
                            @JSONField(name = "M5") String paymentType,
                            @JSONField(name = "M6") String remark,
                            @JSONField(name = "M7") boolean isBilling,
                            @JSONField(name = "M8") int status,
                            @JSONField(name = "M9") long submitTime,
                            @JSONField(name = "M10") int financeEmployeeID,
                            @JSONField(name = "M11") String financeEmployeeName,
                            @JSONField(name = "M12") EmpSimpleInfo
                                        financeEmployee,
                            @JSONField(name = "M13") long
                                        financeConfirmTime,
                            @JSONField(name = "M14") int creatorID,
                            @JSONField(name = "M15") String creatorName,
                            @JSONField(name = "M16") long
                                        createTime,
                            @JSONField(name = "M17") EmpSimpleInfo
                                        creator,
                            @JSONField(name = "M18") int leaderID,
                            @JSONField(name = "M19") String customerID,
                            @JSONField(name = "M20") int belongerID,
                            @JSONField(name = "M21") EmpSimpleInfo belonger,
                            @JSONField(name = "M22") String customerName,
                            @JSONField(name = "M23") int mOwnerID,
                            @JSONField(name = "M24") long mRemindTime,
                            @JSONField(name = "M25") String tradePaymentCode,
                            @JSONField(name = "M26") boolean isUnRead,
                            @JSONField(name = "M27") String tradeCode){
        this.tradePaymentID = tradePaymentID;
        this.customerTradeID = customerTradeID;
        this.paymentTime = paymentTime;
        this.paymentMoney = paymentMoney;
        this.paymentType = paymentType;
        this.remark = remark;
        this.isBilling = isBilling;
        this.status = status;
        this.submitTime = submitTime;
        this.financeEmployeeID = financeEmployeeID;
        this.financeEmployeeName = financeEmployeeName;
        this.financeEmployee = financeEmployee;
        // A missing or null M12 becomes an empty EmpSimpleInfo, so code reading financeEmployee
        // after parsing needs no null check. The creator and belonger checks below do the same for
        // M17 and M21.
        if (this.financeEmployee == null){
            this.financeEmployee = new EmpSimpleInfo();
        }
        this.financeConfirmTime = financeConfirmTime;
        this.creatorID = creatorID;
        this.creatorName = creatorName;
        this.createTime = createTime;
        this.creator = creator;
        if (this.creator == null){
            this.creator = new EmpSimpleInfo();
        }
        this.leaderID = leaderID;
        this.customerID = customerID;
        this.belongerID = belongerID;
        this.belonger = belonger;
        if (this.belonger == null){
            this.belonger = new EmpSimpleInfo();
        }
        this.customerName = customerName;
        this.mOwnerID = mOwnerID;
        this.mRemindTime = mRemindTime;
        this.tradePaymentCode = tradePaymentCode;
        this.isUnRead = isUnRead;
        this.tradeCode = tradeCode;
        this.mShowTradePaymentCode = FieldAuthUtils.getShowStr(tradePaymentCode);
        this.mShowCustomerName = FieldAuthUtils.getShowStr(customerName);
        this.mShowPaymentMoney = FieldAuthUtils.getShowStr(paymentMoney);
        this.mShowTradeCode = FieldAuthUtils.getShowStr(tradeCode);
    }

    // What the host's version adds:
    public String mShowTradePaymentCode;
    public long updateTime;
    public String updatorName;
    public int updatorID;
    public boolean isFixedFlow;
    public String mShowCustomerName;
    public String mShowPaymentMoney;
    public String mShowTradeCode;
    public int lockStatus;
    public boolean checkLocked() {
        return lockStatus == 1;
    }
    public String id() {
        return tradePaymentID == null ? null : String.valueOf(tradePaymentID);
    }
    public String customerId() {
        return customerID == null ? null : String.valueOf(customerID);
    }
    public String customerName() {
        return customerName == null ? null : String.valueOf(customerName);
    }
    public String mainField() {
        return tradePaymentCode == null ? null : String.valueOf(tradePaymentCode);
    }
    public com.mibetra.fs.pluginapi.crm.type.CoreObjType objType() {
        return com.mibetra.fs.pluginapi.crm.type.CoreObjType.Payment;
    }
}
