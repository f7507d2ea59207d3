// Stand-in for the host app's TradeBillInfo: the plug-in's older copy (com.sybefen.plugin.crm.bill.beans.TradeBillInfo) with what the host's version adds.
package com.mibetra.fs.pluginapi.crm.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.mibetra.fs.pluginapi.crm.beans.EmpSimpleInfo;
import com.mibetra.fs.pluginapi.crm.beans.EmployeeSolidInfo;

import java.io.Serializable;

/**
 * Wire keys run M1 to M27 but are declared out of order; mapping goes by name, not position.
 */
public class TradeBillInfo implements Serializable, ICrmBizDesc {
    /**
     * 回款信息
     */
    @JSONField(name = "M4")
    public String billMoney;
    /**
     * 回款类型
     */
    @JSONField(name = "M5")
    public String billType;
    /**
     * 评语
     */
    @JSONField(name = "M6")
    public String remark;
    /**
     * 回款状态
     */
    @JSONField(name = "M7")
    public int status;
    /**
     * 提交日期（回款日期）
     */
    @JSONField(name = "M8")
    public long submitTime;
    /**
     * 回款确认人id
     */
    @JSONField(name = "M9")
    public int financeEmployeeID;
    /**
     * 回款确认人名称
     */
    @JSONField(name = "M10")
    public String financeEmployeeName;
    /**
     * 财务确认人姓名代理
     */
    @JSONField(name = "M11")
    public EmpSimpleInfo financeEmployee;
    /**
     * 回款确认时间
     */
    @JSONField(name = "M12")
    public long financeConfirmTime;
    /**
     * 创建人
     */
    @JSONField(name = "M13")
    public int creatorID;
    /**
     * 创建人名称
     */
    @JSONField(name = "M14")
    public String creatorName;
    /**
     * 创建日期
     */
    @JSONField(name = "M15")
    public long createTime;
    /**
     * 创建人姓名代理
     */
    @JSONField(name = "M16")
    public EmpSimpleInfo creator;
    /**
     * 回款确认人指定的Id
     */
    @JSONField(name = "M17")
    public int leaderID;
    /**
     * Key M18 holds the customer id.
     */
    @JSONField(name = "M18")
    public String customerID;
    /**
     * 回款单号
     */
    @JSONField(name = "M19")
    public String billNumber;
    /**
     * M1 is the bill id even though it is declared after M19.
     */
    @JSONField(name = "M1")
    public String tradeBillID;
    /**
     * 回款id
     */
    @JSONField(name = "M2")
    public String customerTradeID;
    /**
     * 订单生成日期
     */
    @JSONField(name = "M3")
    public long billTime;
    /**
     * 关联客户
     */
    @JSONField(name = "M20")
    public String customerName;
    /**
     * M21 and M23 are separate owner and belonger ids.
     */
    @JSONField(name = "M21")
    public int mOwnerID;
    @JSONField(name = "M22")
    public long updateTime;
    @JSONField(name = "M23")
    public int belongerID;
    /**
     * 负责人姓名代理
     */
    @JSONField(name = "M24")
    public EmployeeSolidInfo belonger;
    /**
     * 回款单号名称
     */
    @JSONField(name = "M25")
    public String tradeBillCode;
    /**
     * 是否未读
     */
    @JSONField(name = "M26")
    public boolean isUnRead;
    /**
     * 订单编号
     */
    @JSONField(name = "M27")
    public String tradeCode;

    /**
     * Builds no placeholder objects, so financeEmployee, creator and belonger can be null.
     */
    public TradeBillInfo() {
    }

    /**
     * The parameter order does not follow key numbering: M4 comes first and M1 to M3 come later.
     * Each parameter binds by its JSONField name, so reordering is harmless while names stay
     * paired with their fields.
     */
    @JSONCreator
    public TradeBillInfo(@JSONField(name ="M4") String billMoney, @JSONField(name ="M5") String billType, @JSONField(name ="M6") String remark, @JSONField(name ="M7") int status, @JSONField(name ="M8") long submitTime, @JSONField(name ="M9") int financeEmployeeID, @JSONField(name ="M10") String financeEmployeeName, @JSONField(name ="M11") EmpSimpleInfo financeEmployee, @JSONField(name ="M12") long financeConfirmTime, @JSONField(name ="M13") int creatorID, @JSONField(name ="M14") String creatorName, @JSONField(name ="M15") long createTime, @JSONField(name ="M16") EmpSimpleInfo creator, @JSONField(name ="M17") int leaderID, @JSONField(name ="M18") String customerID, @JSONField(name ="M19") String billNumber, @JSONField(name ="M1") String tradeBillID, @JSONField(name ="M2") String customerTradeID, @JSONField(name ="M3") long billTime, @JSONField(name ="M20") String customerName, @JSONField(name ="M21") int mOwnerID, @JSONField(name ="M22") long updateTime, @JSONField(name ="M23") int belongerID, @JSONField(name ="M24") EmployeeSolidInfo belonger, @JSONField(name ="M25") String tradeBillCode, @JSONField(name ="M26") boolean isUnRead, @JSONField(name ="M27") String tradeCode) {
        this.billMoney = billMoney;
        this.billType = billType;
        this.remark = remark;
        this.status = status;
        this.submitTime = submitTime;
        this.financeEmployeeID = financeEmployeeID;
        this.financeEmployeeName = financeEmployeeName;
        this.financeEmployee = financeEmployee;
        // After JSON construction financeEmployee is never null; an empty EmpSimpleInfo replaces a
        // missing one, so callers can read its fields directly.
        if(financeEmployee == null){
            this.financeEmployee = new EmpSimpleInfo();
        }

        this.financeConfirmTime = financeConfirmTime;
        this.creatorID = creatorID;
        this.creatorName = creatorName;
        this.createTime = createTime;
        this.creator = creator;

        // creator gets the same empty placeholder when it is missing.
        if(creator == null){
            this.creator = new EmpSimpleInfo();
        }

        this.leaderID = leaderID;
        this.customerID = customerID;
        this.billNumber = billNumber;
        this.tradeBillID = tradeBillID;
        this.customerTradeID = customerTradeID;
        this.billTime = billTime;
        this.customerName = customerName;
        this.mOwnerID = mOwnerID;
        this.updateTime = updateTime;
        this.belongerID = belongerID;
        // belonger gets no placeholder and can be null.
        this.belonger = belonger;
        this.tradeBillCode = tradeBillCode;
        this.isUnRead = isUnRead;
        this.tradeCode = tradeCode;
        this.mShowTradeBillCode = FieldAuthUtils.getShowStr(tradeBillCode);
        this.mShowCustomerName = FieldAuthUtils.getShowStr(customerName);
        this.mShowTradeCode = FieldAuthUtils.getShowStr(tradeCode);
        this.mShowBillMoney = FieldAuthUtils.getShowStr(billMoney);
    }

    // What the host's version adds:
    public String mShowTradeBillCode;
    public String mShowCustomerName;
    public String mShowTradeCode;
    public String updatorName;
    public int updatorID;
    public String mShowBillMoney;
    public int lockStatus;
    public boolean checkLocked() {
        return lockStatus == 1;
    }
    public String id() {
        return tradeBillID == null ? null : String.valueOf(tradeBillID);
    }
    public String customerId() {
        return customerID == null ? null : String.valueOf(customerID);
    }
    public String customerName() {
        return customerName == null ? null : String.valueOf(customerName);
    }
    public String mainField() {
        return tradeBillCode == null ? null : String.valueOf(tradeBillCode);
    }
    public com.mibetra.fs.pluginapi.crm.type.CoreObjType objType() {
        return com.mibetra.fs.pluginapi.crm.type.CoreObjType.Bill;
    }
}
