/*
 * Serializable bean pairing an object type code (M1) with the user-defined fields that duplicate
 * checks can use on it (M2). GetCheckRepeatArg carries a list of these as returned by
 * fetchCheckRepeatFields.
 */
package com.sybefen.plugin.crm.checkrepeat.beans;

import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 自定义查重结构
 */
public class CheckRepeatArgInfo implements Serializable {
    /**
     * A plain int code rather than a ServiceObjectType. It stays 0 when M1 is missing.
     */
    private int objectType;
    /**
     * 自定义查重字段
     */
    private List<UserDefinedFieldInfo> userDefinedFields;

    @JSONField(name = "M1")
    public int getObjectType() {
        return objectType;
    }

    @JSONField(name = "M1")
    public void setObjectType(int objectType) {
        this.objectType = objectType;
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
