/*
 * Pairs snapshot field data under key M1 with user-defined field descriptions under key M2, both
 * types from the custom field package, bound through getter and setter pairs.
 */
package com.sybefen.plugin.crm.basic_setting.beans;

import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.io.Serializable;
import java.util.List;

public class GetLogSnapshotByIDForMobileResult implements Serializable{
    private List<UserDefineFieldDataInfo> snapshotData;
    private List<UserDefinedFieldInfo> userDefinedFields;

    /**
     * The two lists are stored as given; nothing here checks that they line up or have equal
     * length.
     */
    @JSONField(name = "M1")
    public List<UserDefineFieldDataInfo> getSnapshotData() {
        return snapshotData;
    }

    @JSONField(name = "M1")
    public void setSnapshotData(List<UserDefineFieldDataInfo> snapshotData) {
        this.snapshotData = snapshotData;
    }

    @JSONField(name = "M2")
    public List<UserDefinedFieldInfo> getUserDefinedFields() {
        return userDefinedFields;
    }

    @JSONField(name = "M2")
    public void setUserDefinedFields(List<UserDefinedFieldInfo> userDefinedFields) {
        this.userDefinedFields = userDefinedFields;
    }

}
