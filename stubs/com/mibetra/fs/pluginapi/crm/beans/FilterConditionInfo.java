// Stand-in for the host app's FilterConditionInfo: the plug-in's older copy (com.sybefen.plugin.crm.custom_filter.beans.FilterConditionInfo) with what the host's version adds.
package com.mibetra.fs.pluginapi.crm.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Wire keys M1 to M3 map to fieldName, comparison and filterValue. Java fields can be renamed, but
 * not the keys.
 */
public class FilterConditionInfo implements Serializable {
    @JSONField(name = "M1")
    public String fieldName;
    @JSONField(name = "M2")
    public int comparison;
    @JSONField(name = "M3")
    public String filterValue;

    public FilterConditionInfo() {
    }

    /**
     * fastjson builds instances through this constructor, matching the same M keys.
     */
    @JSONCreator
    public FilterConditionInfo(@JSONField(name = "M1") String fieldName, @JSONField(name = "M2") int comparison, @JSONField(name = "M3") String filterValue) {
        this.fieldName = fieldName;
        this.comparison = comparison;
        this.filterValue = filterValue;
    }

    // What the host's version adds:
    /** How filterValue is read: 0 a plain value, 2 with the whole object data in objectDataString. */
    public int valueType;
    public String objectDataString;
    public java.util.List<Integer> employeeIds = new java.util.ArrayList<>();
    public String referRule;

    public FilterConditionInfo(String fieldName, int comparison, String filterValue, int valueType) {
        this(fieldName, comparison, filterValue);
        this.valueType = valueType;
    }
}
