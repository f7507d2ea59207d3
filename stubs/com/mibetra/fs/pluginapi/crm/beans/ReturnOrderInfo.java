// Stand-in for the host app's ReturnOrderInfo: the plug-in's older copy (com.sybefen.plugin.crm.returnorder.beans.ReturnOrderInfo) with what the host's version adds.
package com.mibetra.fs.pluginapi.crm.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.mibetra.fs.pluginapi.crm.beans.EmpSimpleInfo;

import java.io.Serializable;

/**
 * The wire keys are the JSON names M1 to M28, not the Java field names. Renaming a field is safe,
 * but changing a name attribute breaks parsing of existing payloads.
 */
public class ReturnOrderInfo implements Serializable, ICrmBizDesc {
    @JSONField(name = "M1")
    public String returnOrderID;
    @JSONField(name = "M2")
    public String returnOrderCode;
    @JSONField(name = "M3")
    public String customerID;
    @JSONField(name = "M4")
    public String customerName;
    @JSONField(name = "M5")
    public String customerTradeID;
    @JSONField(name = "M6")
    public String tradeCode;
    @JSONField(name = "M7")
    public String shouldReturnMoney;
    @JSONField(name = "M8")
    public String reason;
    @JSONField(name = "M9")
    public String remark;
    @JSONField(name = "M10")
    public int status;
    @JSONField(name = "M11")
    public long submitTime;
    @JSONField(name = "M12")
    public int currentLevel;
    @JSONField(name = "M13")
    public String workFlowID;
    @JSONField(name = "M14")
    public long workFlowUpdateTime;
    @JSONField(name = "M15")
    public int workFlowLastOperatorID;
    @JSONField(name = "M16")
    public int updatorID;
    @JSONField(name = "M17")
    public long updateTime;
    @JSONField(name = "M18")
    public int creatorID;
    @JSONField(name = "M19")
    public String creatorName;
    @JSONField(name = "M20")
    public long createTime;
    @JSONField(name = "M21")
    public int ownerID;
    @JSONField(name = "M22")
    public int isDeleted;
    @JSONField(name = "M23")
    public int returnOrderProductNum;
    //退货负责人
    @JSONField(name = "M24")
    public String ownerName;
    //负责人部门
    @JSONField(name = "M25")
    public String ownerDepartment;
    //是否未读
    @JSONField(name = "M26")
    public boolean isUnRead;
    @JSONField(name = "M27")
    public EmpSimpleInfo creator;//创建人
    @JSONField(name = "M28")
    public long returnTime;


    /**
     * This constructor leaves creator null; only the JSONCreator constructor guarantees a non-null
     * creator.
     */
    public ReturnOrderInfo(){

    }

    /**
     * Fastjson builds instances through this constructor. Each parameter's JSON name must match
     * the field it is assigned to, so a new field needs both a field annotation and a matching
     * parameter here.
     */
    @JSONCreator
    public ReturnOrderInfo(@JSONField(name = "M1") String returnOrderID, @JSONField(name = "M2") String returnOrderCode,
                           @JSONField(name = "M3") String customerID, @JSONField(name = "M4") String customerName,
                           @JSONField(name = "M5") String customerTradeID, @JSONField(name = "M6") String tradeCode,
                           @JSONField(name = "M7") String shouldReturnMoney, @JSONField(name = "M8") String reason,
                           @JSONField(name = "M9") String remark, @JSONField(name = "M10") int status,
                           @JSONField(name = "M11") long submitTime, @JSONField(name = "M12") int currentLevel,
                           @JSONField(name = "M13") String workFlowID, @JSONField(name = "M14") long workFlowUpdateTime,
                           @JSONField(name = "M15") int workFlowLastOperatorID, @JSONField(name = "M16") int updatorID,
                           @JSONField(name = "M17") long updateTime, @JSONField(name = "M18") int creatorID,
                           @JSONField(name = "M19") String creatorName, @JSONField(name = "M20") long createTime,
                           @JSONField(name = "M21") int ownerID, @JSONField(name = "M22") int isDeleted,
                           @JSONField(name = "M23") int returnOrderProductNum, @JSONField(name = "M24") String ownerName,
                           @JSONField(name = "M25") String ownerDepartment, @JSONField(name = "M26") boolean isUnRead,
                           @JSONField(name = "M27") EmpSimpleInfo creator, @JSONField(name = "M28") long returnTime) {
        this.returnOrderID = returnOrderID;
        this.returnOrderCode = returnOrderCode;
        this.customerID = customerID;
        this.customerName = customerName;
        this.customerTradeID = customerTradeID;
        this.tradeCode = tradeCode;
        this.shouldReturnMoney = shouldReturnMoney;
        this.reason = reason;
        this.remark = remark;
        this.status = status;
        this.submitTime = submitTime;
        this.currentLevel = currentLevel;
        this.workFlowID = workFlowID;
        this.workFlowUpdateTime = workFlowUpdateTime;
        this.workFlowLastOperatorID = workFlowLastOperatorID;
        this.updatorID = updatorID;
        this.updateTime = updateTime;
        this.creatorID = creatorID;
        this.creatorName = creatorName;
        this.createTime = createTime;
        this.ownerID = ownerID;
        this.isDeleted = isDeleted;
        this.returnOrderProductNum = returnOrderProductNum;
        this.ownerName = ownerName;
        this.ownerDepartment = ownerDepartment;
        this.isUnRead = isUnRead;
        this.creator = creator;
        this.returnTime = returnTime;
        // A payload without M27, or with a null M27, still yields a usable creator object, so
        // readers of creator need no null check on objects built here.
        if (this.creator == null) {
            this.creator = new EmpSimpleInfo();
        }
        this.mShowReturnOrderCode = FieldAuthUtils.getShowStr(returnOrderCode);
        this.mShowCustomerName = FieldAuthUtils.getShowStr(customerName);
        this.mShowTradeCode = FieldAuthUtils.getShowStr(tradeCode);
    }

    // What the host's version adds:
    public String mShowReturnOrderCode;
    public String mShowCustomerName;
    public String mShowTradeCode;
    public int lockStatus;
    public boolean checkLocked() {
        return lockStatus == 1;
    }
    public String id() {
        return returnOrderID == null ? null : String.valueOf(returnOrderID);
    }
    public String customerId() {
        return customerID == null ? null : String.valueOf(customerID);
    }
    public String customerName() {
        return customerName == null ? null : String.valueOf(customerName);
    }
    public String mainField() {
        return returnOrderCode == null ? null : String.valueOf(returnOrderCode);
    }
    public com.mibetra.fs.pluginapi.crm.type.CoreObjType objType() {
        return com.mibetra.fs.pluginapi.crm.type.CoreObjType.ReturnOrder;
    }
}
