/*
 * Carries one recycling rule as a plain data bean that fastjson fills and writes through its
 * accessors, each getter and setter pair annotated so the JSON key is a short code from M1 to M13
 * instead of the property name. A rule holds identifiers and display names, numeric settings such
 * as priority, rule type and two day counts, and two nested lists of filter and remind beans that
 * fastjson converts element by element. Every accessor only stores or returns its field, with no
 * checks or derived values.
 */
package com.sybefen.plugin.crm.basic_setting.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Unlike SharedObjectInfo in the same package, this bean does not implement Serializable; fastjson
 * can still build it through the implicit public no-argument constructor, since none is declared.
 */
public class RecyclingRuleInfo {
    /**
     * Unset fields keep Java defaults: a payload without M2 yields priority 0, which cannot be
     * told apart from an explicit 0, and missing string keys leave null.
     */
    private String recyclingRuleId;
    private int priority;
    private String dataId;
    private int recyclingRuleType;
    private int dealDays;
    private int followUpDays;
    private String highSeaId;
    private String groupId;
    /**
     * Both lists are stored and returned by reference, so edits through the caller's list show
     * here; each stays null until set or supplied as M9 or M13.
     */
    private List<RecyclingFilterInfo> recyclingFilterInfoList;
    private String dataName;
    private String highSeaName;
    private int dataType;
    private List<RecyclingRemindRuleInfo> remindRuleInfoList;

    /**
     * Getter and setter must carry the same key, because fastjson writes M1 from the getter and
     * reads it through the setter, so renaming one side alone would drop recyclingRuleId on a
     * round trip.
     */
    @JSONField(name = "M1")
    public String getRecyclingRuleId() {
        return recyclingRuleId;
    }

    @JSONField(name = "M1")
    public void setRecyclingRuleId(String recyclingRuleId) {
        this.recyclingRuleId = recyclingRuleId;
    }

    @JSONField(name = "M2")
    public int getPriority() {
        return priority;
    }

    @JSONField(name = "M2")
    public void setPriority(int priority) {
        this.priority = priority;
    }

    @JSONField(name = "M3")
    public String getDataId() {
        return dataId;
    }

    @JSONField(name = "M3")
    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    @JSONField(name = "M4")
    public int getRecyclingRuleType() {
        return recyclingRuleType;
    }

    @JSONField(name = "M4")
    public void setRecyclingRuleType(int recyclingRuleType) {
        this.recyclingRuleType = recyclingRuleType;
    }

    @JSONField(name = "M5")
    public int getDealDays() {
        return dealDays;
    }

    @JSONField(name = "M5")
    public void setDealDays(int dealDays) {
        this.dealDays = dealDays;
    }

    @JSONField(name = "M6")
    public int getFollowUpDays() {
        return followUpDays;
    }

    @JSONField(name = "M6")
    public void setFollowUpDays(int followUpDays) {
        this.followUpDays = followUpDays;
    }

    @JSONField(name = "M7")
    public String getHighSeaId() {
        return highSeaId;
    }

    @JSONField(name = "M7")
    public void setHighSeaId(String highSeaId) {
        this.highSeaId = highSeaId;
    }

    @JSONField(name = "M8")
    public String getGroupId() {
        return groupId;
    }

    @JSONField(name = "M8")
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @JSONField(name = "M9")
    public List<RecyclingFilterInfo> getRecyclingFilterInfoList() {
        return recyclingFilterInfoList;
    }

    @JSONField(name = "M9")
    public void setRecyclingFilterInfoList(List<RecyclingFilterInfo> recyclingFilterInfoList) {
        this.recyclingFilterInfoList = recyclingFilterInfoList;
    }

    @JSONField(name = "M10")
    public String getDataName() {
        return dataName;
    }

    @JSONField(name = "M10")
    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    @JSONField(name = "M11")
    public String getHighSeaName() {
        return highSeaName;
    }

    @JSONField(name = "M11")
    public void setHighSeaName(String highSeaName) {
        this.highSeaName = highSeaName;
    }

    @JSONField(name = "M12")
    public int getDataType() {
        return dataType;
    }

    @JSONField(name = "M12")
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    @JSONField(name = "M13")
    public List<RecyclingRemindRuleInfo> getRemindRuleInfoList() {
        return remindRuleInfoList;
    }

    @JSONField(name = "M13")
    public void setRemindRuleInfoList(List<RecyclingRemindRuleInfo> remindRuleInfoList) {
        this.remindRuleInfoList = remindRuleInfoList;
    }
}
