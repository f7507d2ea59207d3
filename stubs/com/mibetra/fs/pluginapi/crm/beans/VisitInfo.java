// Stand-in for the host app's VisitInfo.
package com.mibetra.fs.pluginapi.crm.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;

public class VisitInfo implements java.io.Serializable, com.mibetra.fs.pluginapi.crm.beans.ICrmBizDesc {
    public String mShowVisitName;
    public String visitSettingId;
    public String visitId;
    public String geo;
    public long createTime;
    public com.mibetra.fs.pluginapi.crm.beans.AssistVisitInfo assistVisit;
    public int status;
    public long visitTime;
    public String mShowOwnerName;
    public String mShowCustomerName;
    public int visitOrder;
    public long finishTime;
    public com.mibetra.fs.pluginapi.crm.beans.VisitSignSettingInfo visitSignSetting;
    public int signInTime;
    public SignLocationInfo signInLocation;
    public int signOutTime;
    public SignLocationInfo signOutLocation;
    public int stayTime;
    public String customerAddress;
    public int ownerId;
    public String ownerName;
    public int updatorId;
    public long updateTime;
    public String settingName;
    public String creatorId;
    public String creatorName;
    public String visitName;
    public boolean isCRMMgr;
    public String customerId;
    public String subjectName;
    public String customerName;
    public boolean isSelected;
    public int currentUserType;
    public String signInLocationId;
    public int signStatus;
    /** Lock status of the record: 1 is locked. */
    public int lockStatus;

    public VisitInfo() {
    }

    /** Built from JSON: the fields come by their names, and the shown copies of these values are made once, here. */
    @JSONCreator
    public VisitInfo(@JSONField(name = "visitName") String visitName, @JSONField(name = "ownerName") String ownerName,
                     @JSONField(name = "customerName") String customerName) {
        this.visitName = visitName;
        this.ownerName = ownerName;
        this.customerName = customerName;
        this.mShowVisitName = FieldAuthUtils.getShowStr(visitName);
        this.mShowOwnerName = FieldAuthUtils.getShowStr(ownerName);
        this.mShowCustomerName = FieldAuthUtils.getShowStr(customerName);
    }

    public boolean checkLocked() {
        return lockStatus == 1;
    }
    @Override
    public String id() {
        return visitId == null ? null : String.valueOf(visitId);
    }
    @Override
    public String customerId() {
        return customerId == null ? null : String.valueOf(customerId);
    }
    @Override
    public String customerName() {
        return customerName == null ? null : String.valueOf(customerName);
    }
    @Override
    public String mainField() {
        return visitName == null ? null : String.valueOf(visitName);
    }
    @Override
    public com.mibetra.fs.pluginapi.crm.type.CoreObjType objType() {
        return com.mibetra.fs.pluginapi.crm.type.CoreObjType.Visit;
    }
}
