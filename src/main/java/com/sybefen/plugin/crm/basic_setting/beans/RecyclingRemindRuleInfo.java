/*
 * Describes one recycling reminder rule as four string IDs and two integers, ruleType and
 * remindDays, under JSON keys M1 through M6 via getter and setter pairs.
 */
package com.sybefen.plugin.crm.basic_setting.beans;

import com.alibaba.fastjson.annotation.JSONField;

public class RecyclingRemindRuleInfo {
    private String recyclingRemindRuleID;
    private String recyclingRuleID;
    private String dataID;
    private int ruleType;
    private int remindDays;
    private String groupID;

    /**
     * Each property's getter and setter share one key; the M keys are numbered per class, so M1
     * here is unrelated to M1 in RecyclingFilterInfo.
     */
    @JSONField(name = "M1")
    public String getRecyclingRemindRuleID() {
        return recyclingRemindRuleID;
    }

    @JSONField(name = "M1")
    public void setRecyclingRemindRuleID(String recyclingRemindRuleID) {
        this.recyclingRemindRuleID = recyclingRemindRuleID;
    }

    @JSONField(name = "M2")
    public String getRecyclingRuleID() {
        return recyclingRuleID;
    }

    @JSONField(name = "M2")
    public void setRecyclingRuleID(String recyclingRuleID) {
        this.recyclingRuleID = recyclingRuleID;
    }

    @JSONField(name = "M3")
    public String getDataID() {
        return dataID;
    }

    @JSONField(name = "M3")
    public void setDataID(String dataID) {
        this.dataID = dataID;
    }

    @JSONField(name = "M4")
    public int getRuleType() {
        return ruleType;
    }

    @JSONField(name = "M4")
    public void setRuleType(int ruleType) {
        this.ruleType = ruleType;
    }

    /**
     * remindDays is stored as received, with no range check, and stays 0 if M5 is absent.
     */
    @JSONField(name = "M5")
    public int getRemindDays() {
        return remindDays;
    }

    @JSONField(name = "M5")
    public void setRemindDays(int remindDays) {
        this.remindDays = remindDays;
    }

    @JSONField(name = "M6")
    public String getGroupID() {
        return groupID;
    }

    @JSONField(name = "M6")
    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }
}
