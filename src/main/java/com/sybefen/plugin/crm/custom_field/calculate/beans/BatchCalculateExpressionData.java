/*
 * Holds one expression group: a group ID and its user-defined field data. Fastjson maps them to
 * JSON keys M1 and M2. The same type appears in the request list and in the result list.
 */
package com.sybefen.plugin.crm.custom_field.calculate.beans;

import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;

import java.io.Serializable;
import java.util.List;

public class BatchCalculateExpressionData implements Serializable {

    private String groupID;

    private List<UserDefineFieldDataInfo> dataInfos;

    /**
     * Both the getter and the setter carry the key, so serializing and parsing use the same name.
     */
    @JSONField(name = "M1")
    public String getGroupID() {
        return groupID;
    }

    @JSONField(name = "M1")
    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    @JSONField(name = "M2")
    public List<UserDefineFieldDataInfo> getDataInfos() {
        return dataInfos;
    }

    @JSONField(name = "M2")
    public void setDataInfos(List<UserDefineFieldDataInfo> data) {
        this.dataInfos = data;
    }
}
