/*
 * One matched record from a duplicate search, read from M1 to M6: object id, matched field values,
 * operation type, owner id, high-seas id and manager ids. DuplicateSearchObjectInfo holds a list
 * of these, and CheckResultItemBean wraps one for display. When a key is missing, the int fields
 * stay 0 and the strings and the list stay null.
 */
package com.sybefen.plugin.crm.checkrepeat.beans;

import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 查重单元结构体,server端返回的信息封装
 */
public class CheckRepeatResultInfo implements Serializable {
    private String objectID;
    /**
     * 根据自定义查重字段查询到的重复数据字段
     */
    private List<UserDefineFieldDataInfo> duplicateSearchDatas;
    /**
     * An int code with no mapping in the shown code. It is 0 when M3 is absent.
     */
    private int operType;
    private int ownerID;
    private String highSeasID;
    /**
     * Kept as one string, not a list; any splitting into separate ids is left to the code that
     * reads it.
     */
    private String managerIds;

    @JSONField(name = "M1")
    public String getObjectID() {
        return objectID;
    }

    @JSONField(name = "M1")
    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    @JSONField(name = "M2")
    public List<UserDefineFieldDataInfo> getDuplicateSearchDatas() {
        return duplicateSearchDatas;
    }

    @JSONField(name = "M2")
    public void setDuplicateSearchDatas(List<UserDefineFieldDataInfo> duplicateSearchDatas) {
        this.duplicateSearchDatas = duplicateSearchDatas;
    }

    @JSONField(name = "M3")
    public int getOperType() {
        return operType;
    }

    @JSONField(name = "M3")
    public void setOperType(int operType) {
        this.operType = operType;
    }

    @JSONField(name = "M4")
    public int getOwnerID() {
        return ownerID;
    }

    @JSONField(name = "M4")
    public void setOwnerID(int ownerID) {
        this.ownerID = ownerID;
    }

    @JSONField(name = "M5")
    public String getHighSeasID() {
        return highSeasID;
    }

    @JSONField(name = "M5")
    public void setHighSeasID(String highSeasID) {
        this.highSeasID = highSeasID;
    }

    @JSONField(name = "M6")
    public String getManagerIds() {
        return managerIds;
    }

    @JSONField(name = "M6")
    public void setManagerIds(String managerIds) {
        this.managerIds = managerIds;
    }
}
