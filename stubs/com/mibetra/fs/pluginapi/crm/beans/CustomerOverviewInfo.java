// Stand-in for the host app's CustomerOverviewInfo.
package com.mibetra.fs.pluginapi.crm.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;

public class CustomerOverviewInfo implements java.io.Serializable, com.mibetra.fs.pluginapi.crm.beans.ICrmBizDesc {
    public String highSeasID;
    public String opportunityMoney;
    public String paymentMoney;
    public String customerOrderMoney;
    public String refundMoney;
    public String returnOrderMoney;
    public String waitPaymentMoney;
    public String name;
    public com.mibetra.fs.pluginapi.contact.beans.AEmpShortEntity owner;
    public String mShowName;
    public String address;
    public String mShowLevel;
    public long expireTime;
    public com.mibetra.fs.pluginapi.contact.beans.AEmpShortEntity creator;
    public int status;
    public com.mibetra.fs.pluginapi.contact.beans.AEmpShortEntity filingChecker;
    public String customerID;
    public String email;
    public boolean allowMemberSendFeed;
    public boolean allowMemberViewFeed;
    public boolean isTeamMember;
    public long createTime;
    public String highSeasName;
    public String recyclingReason;
    public String resaleCount;
    public long updateTime;
    public String circles;
    public long lastFollowTime;
    public String remainingTime;
    public int dealStatus;
    public String ownerName;
    public String updatorName;
    public int updatorID;
    public String completionRate;
    public boolean isRemindRecycling;
    public String level;
    /** Lock status of the record: 1 is locked. */
    public int lockStatus;

    public CustomerOverviewInfo() {
    }

    /** Built from JSON: the fields come by their names, and the shown copies of these values are made once, here. */
    @JSONCreator
    public CustomerOverviewInfo(@JSONField(name = "name") String name, @JSONField(name = "level") String level) {
        this.name = name;
        this.level = level;
        this.mShowName = FieldAuthUtils.getShowStr(name);
        this.mShowLevel = FieldAuthUtils.getShowStr(level);
    }

    public boolean checkLocked() {
        return lockStatus == 1;
    }
    @Override
    public String id() {
        return customerID == null ? null : String.valueOf(customerID);
    }
    @Override
    public String customerId() {
        return customerID == null ? null : String.valueOf(customerID);
    }
    @Override
    public String customerName() {
        return name == null ? null : String.valueOf(name);
    }
    @Override
    public String mainField() {
        return name == null ? null : String.valueOf(name);
    }
    @Override
    public com.mibetra.fs.pluginapi.crm.type.CoreObjType objType() {
        return com.mibetra.fs.pluginapi.crm.type.CoreObjType.Customer;
    }
}
