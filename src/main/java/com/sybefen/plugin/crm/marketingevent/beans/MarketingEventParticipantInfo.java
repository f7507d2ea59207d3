/*
 * Holds one participant record of a marketing event. Fastjson maps keys M1 to M6 onto the event
 * ID, employee ID, type, creator ID, create time and an EmpSimpleInfo for the employee. The getter
 * and setter of each property share one key. Changing the key on only one of them makes reads and
 * writes use different names.
 */
package com.sybefen.plugin.crm.marketingevent.beans;

import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.EmpSimpleInfo;

import java.io.Serializable;

/*市场活动参与人*/
public class MarketingEventParticipantInfo implements Serializable{
    private String marketingEventID;
    /**
     * The int fields default to 0 when their key is absent, so a missing value cannot be told
     * apart from a sent 0.
     */
    private int employeeID;
    private int type;
    private int creatorID;
    /**
     * Copied as is from M5. Like the int fields, it reads 0 if the key is absent.
     */
    private long createTime;
    /**
     * Object fields such as this one stay null when their key is missing.
     */
    private EmpSimpleInfo employee;

    @JSONField(name = "M1")
    public String getMarketingEventID() {
        return marketingEventID;
    }

    @JSONField(name = "M1")
    public void setMarketingEventID(String marketingEventID) {
        this.marketingEventID = marketingEventID;
    }

    @JSONField(name = "M2")
    public int getEmployeeID() {
        return employeeID;
    }

    @JSONField(name = "M2")
    public void setEmployeeID(int employeeID) {
        this.employeeID = employeeID;
    }

    @JSONField(name = "M3")
    public int getType() {
        return type;
    }

    @JSONField(name = "M3")
    public void setType(int type) {
        this.type = type;
    }

    @JSONField(name = "M4")
    public int getCreatorID() {
        return creatorID;
    }

    @JSONField(name = "M4")
    public void setCreatorID(int creatorID) {
        this.creatorID = creatorID;
    }

    @JSONField(name = "M5")
    public long getCreateTime() {
        return createTime;
    }

    @JSONField(name = "M5")
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @JSONField(name = "M6")
    public EmpSimpleInfo getEmployee() {
        return employee;
    }

    @JSONField(name = "M6")
    public void setEmployee(EmpSimpleInfo employee) {
        this.employee = employee;
    }
}
