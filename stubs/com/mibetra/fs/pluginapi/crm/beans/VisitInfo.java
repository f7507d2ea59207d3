// Stand-in for the host app's VisitInfo.
package com.mibetra.fs.pluginapi.crm.beans;

public class VisitInfo {
    public String mShowVisitName;
    public String visitSettingId;
    public Object visitId;
    public Object geo;
    public Object createTime;
    public com.mibetra.fs.pluginapi.crm.beans.AssistVisitInfo assistVisit;
    public Object status;
    public long visitTime;
    public Object mShowOwnerName;
    public Object mShowCustomerName;
    public Object visitOrder;
    public long finishTime;
    public Object visitSignSetting;
    public int signInTime;
    public Object signInLocation;
    public int signOutTime;
    public Object signOutLocation;
    public int stayTime;
    public String customerAddress;
    public int ownerId;
    public Object ownerName;
    public int updatorId;
    public Object updateTime;
    public String settingName;
    public String creatorId;
    public Object creatorName;
    public String visitName;
    public Object isCRMMgr;
    public String customerId;
    public String subjectName;
    public Object customerName;
    public boolean isSelected;
    public int currentUserType;
    public String signInLocationId;
    public int signStatus;
    public boolean checkLocked() {
        return false;
    }
}
