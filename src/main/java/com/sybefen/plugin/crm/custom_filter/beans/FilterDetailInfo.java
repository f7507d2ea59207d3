/*
 * Holds one stored condition of a saved filter: its detail id plus field name, comparison code and
 * value, mapped by fastjson to keys M1 to M4. Compared with FilterConditionInfo, each key is
 * shifted by one. Here M1 is the detail id and M2 is the field name.
 */
package com.sybefen.plugin.crm.custom_filter.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class FilterDetailInfo implements Serializable {
    @JSONField(name = "M1")
    public String filterDetailID;
    @JSONField(name = "M2")
    public String fieldName;
    @JSONField(name = "M3")
    public int comparison;
    @JSONField(name = "M4")
    public String filterValue;

    public FilterDetailInfo() {
    }

    @JSONCreator
    public FilterDetailInfo(@JSONField(name = "M1") String filterDetailID, @JSONField(name = "M2") String fieldName, @JSONField(name = "M3") int comparison, @JSONField(name = "M4") String filterValue) {
        this.filterDetailID = filterDetailID;
        this.fieldName = fieldName;
        this.comparison = comparison;
        this.filterValue = filterValue;
    }
}
