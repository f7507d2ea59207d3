// Stand-in for the host app's CustomerInfo.
package com.mibetra.fs.pluginapi.crm.beans;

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
}
