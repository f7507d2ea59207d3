// Stand-in for the host app's VisitInfo.
package com.mibetra.fs.pluginapi.crm.beans;

public class VisitInfo {
    public String mShowVisitName;
    public String visitSettingId;
    public String visitId;
    public String geo;
    public long createTime;
    public com.mibetra.fs.pluginapi.crm.beans.AssistVisitInfo assistVisit;
    public int status;
    public long visitTime;
    public Object mShowOwnerName;
    public String mShowCustomerName;
    public Object visitOrder;
    public long finishTime;
    public com.mibetra.fs.pluginapi.crm.beans.VisitSignSettingInfo visitSignSetting;
    public int signInTime;
    public Object signInLocation;
    public int signOutTime;
    public Object signOutLocation;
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
    public int isCRMMgr;
    public String customerId;
    public String subjectName;
    public String customerName;
    public boolean isSelected;
    public int currentUserType;
    public String signInLocationId;
    public int signStatus;
    public boolean checkLocked() {
        return false;
    }
}
