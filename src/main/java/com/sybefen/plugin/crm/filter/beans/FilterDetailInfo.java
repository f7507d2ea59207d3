/*
 * A bean that fastjson maps from the keys M1 to M4: the condition's id, field, comparison code and
 * value, the value held as text.
 */
package com.sybefen.plugin.crm.filter.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One condition stored in a filter scene.
 */
public class FilterDetailInfo implements Serializable {
    @JSONField(name = "M1")
    public String filterDetailID;
    @JSONField(name = "M2")
    public String fieldName;
    @JSONField(name = "M3")
    public int comparison;
    @JSONField(name = "M4")
    public String filterValue;
}
