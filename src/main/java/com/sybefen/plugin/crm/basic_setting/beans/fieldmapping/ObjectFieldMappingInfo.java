/*
 * Groups FieldMappingInfo entries under one integer object type, keyed M1 and M2 for fastjson, and
 * forms one element of the list in GetObjectFieldMappingResult.
 */
package com.sybefen.plugin.crm.basic_setting.beans.fieldmapping;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ObjectFieldMappingInfo implements Serializable{
    private int objectType;
    /**
     * Null until set; a missing M2 leaves null rather than an empty list, and a missing M1 leaves
     * objectType at 0.
     */
    private List<FieldMappingInfo> fieldMappingList;

    @JSONField(name = "M1")
    public int getObjectType() {
        return objectType;
    }

    @JSONField(name = "M1")
    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    @JSONField(name = "M2")
    public List<FieldMappingInfo> getFieldMappingList() {
        return fieldMappingList;
    }

    @JSONField(name = "M2")
    public void setFieldMappingList(List<FieldMappingInfo> fieldMappingList) {
        this.fieldMappingList = fieldMappingList;
    }
}
