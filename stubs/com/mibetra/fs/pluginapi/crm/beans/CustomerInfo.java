// Stand-in for the host app's CustomerInfo.
package com.mibetra.fs.pluginapi.crm.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;

public class CustomerInfo implements java.io.Serializable {
    public String mShowName;
    public String customerID;
    public String name;
    public String address;
    public String level;
    public int ownerID;
    public long lastFollowTime;
    public boolean isUnRead;
    public int status;
    public int dealStatus;
    public com.mibetra.fs.pluginapi.contact.beans.AEmpShortEntity owner;
    public String mShowLevel;
    public String mShowHouseNo;
    public boolean isRemindRecycling;
    public long createTime;
    public String areaFullName;
    public String houseNo;
    public String highSeasName;
    public String mShowHighSeasName;
    public long isShowChooseCustomer;
    public String distance;
    public String locationID;
    public String locationTypeName;
    public long mLastFollowTime;
    public long mCreateTime;

    public CustomerInfo() {
    }

    /** Built from JSON: the fields come by their names, and the shown copies of these values are made once, here. */
    @JSONCreator
    public CustomerInfo(@JSONField(name = "name") String name, @JSONField(name = "level") String level,
                        @JSONField(name = "houseNo") String houseNo, @JSONField(name = "highSeasName") String highSeasName) {
        this.name = name;
        this.level = level;
        this.houseNo = houseNo;
        this.highSeasName = highSeasName;
        this.mShowName = FieldAuthUtils.getShowStr(name);
        this.mShowLevel = FieldAuthUtils.getShowStr(level);
        this.mShowHouseNo = FieldAuthUtils.getShowStr(houseNo);
        this.mShowHighSeasName = FieldAuthUtils.getShowStr(highSeasName);
    }
}
