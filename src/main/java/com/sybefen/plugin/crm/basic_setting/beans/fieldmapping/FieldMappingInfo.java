/*
 * Holds one field mapping entry of three strings, a field name, a value and an API name, which
 * fastjson writes and reads under keys M1, M2 and M3.
 */
package com.sybefen.plugin.crm.basic_setting.beans.fieldmapping;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class FieldMappingInfo implements Serializable {
    private String fieldName;
    private String fieldValue;
    private String apiName;

    /**
     * Each key sits on both the getter and the setter, so the same short name is used when writing
     * and reading JSON; absent keys leave null.
     */
    @JSONField(name = "M1")
    public String getFieldName() {
        return fieldName;
    }

    @JSONField(name = "M1")
    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    @JSONField(name = "M2")
    public String getFieldValue() {
        return fieldValue;
    }

    @JSONField(name = "M2")
    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    @JSONField(name = "M3")
    public String getApiName() {
        return apiName;
    }

    @JSONField(name = "M3")
    public void setApiName(String apiName) {
        this.apiName = apiName;
    }
}
