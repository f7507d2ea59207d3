/*
 * Describes one recycling filter as seven properties: two string IDs, a field name, three integers
 * and a field value string, mapped to JSON keys M1 through M7 through getter and setter pairs.
 */
package com.sybefen.plugin.crm.basic_setting.beans;

import com.alibaba.fastjson.annotation.JSONField;

public class RecyclingFilterInfo {
    private String recyclingFilterId;
    private String recyclingRuleId;
    private String fieldName;
    private int fieldType;
    private int fieldOrder;
    /**
     * compare is a raw integer, and fieldValue is kept as text whatever fieldType holds; no
     * conversion or validation happens here.
     */
    private int compare;
    private String fieldValue;

    /**
     * Both accessors of each property carry the same key, because fastjson writes from the getter
     * and reads into the setter; changing one alone would break round trips.
     */
    @JSONField(name = "M1")
    public String getRecyclingFilterId() {
        return recyclingFilterId;
    }

    @JSONField(name = "M1")
    public void setRecyclingFilterId(String recyclingFilterId) {
        this.recyclingFilterId = recyclingFilterId;
    }

    @JSONField(name = "M2")
    public String getRecyclingRuleId() {
        return recyclingRuleId;
    }

    @JSONField(name = "M2")
    public void setRecyclingRuleId(String recyclingRuleId) {
        this.recyclingRuleId = recyclingRuleId;
    }

    @JSONField(name = "M3")
    public String getFieldName() {
        return fieldName;
    }

    @JSONField(name = "M3")
    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    @JSONField(name = "M4")
    public int getFieldType() {
        return fieldType;
    }

    @JSONField(name = "M4")
    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }

    /**
     * Missing integer keys leave fieldType, fieldOrder and compare at 0.
     */
    @JSONField(name = "M5")
    public int getFieldOrder() {
        return fieldOrder;
    }

    @JSONField(name = "M5")
    public void setFieldOrder(int fieldOrder) {
        this.fieldOrder = fieldOrder;
    }

    @JSONField(name = "M6")
    public int getCompare() {
        return compare;
    }

    @JSONField(name = "M6")
    public void setCompare(int compare) {
        this.compare = compare;
    }

    @JSONField(name = "M7")
    public String getFieldValue() {
        return fieldValue;
    }

    @JSONField(name = "M7")
    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }
}
