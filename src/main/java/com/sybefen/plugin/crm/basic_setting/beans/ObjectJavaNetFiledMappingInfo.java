/*
 * Groups JavaNetFiledMappingInfo pairs under one object API name, with the name at JSON key M1 and
 * the pair list at M2.
 */
package com.sybefen.plugin.crm.basic_setting.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ObjectJavaNetFiledMappingInfo {
    private String objectApiName;
    private List<JavaNetFiledMappingInfo> fieldMappingList;

    @JSONField(name = "M1")
    public String getObjectApiName() {
        return objectApiName;
    }

    @JSONField(name = "M1")
    public void setObjectApiName(String objectApiName) {
        this.objectApiName = objectApiName;
    }

    /**
     * The list is held as given, with no check for duplicate or empty pairs; it is null until M2
     * is read or set.
     */
    @JSONField(name = "M2")
    public List<JavaNetFiledMappingInfo> getFieldMappingList() {
        return fieldMappingList;
    }

    @JSONField(name = "M2")
    public void setFieldMappingList(List<JavaNetFiledMappingInfo> fieldMappingList) {
        this.fieldMappingList = fieldMappingList;
    }
}
