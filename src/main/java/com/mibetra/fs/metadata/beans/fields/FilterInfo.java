/*
 * Serializable query condition bean whose fields are written under the server's snake_case names.
 */
package com.mibetra.fs.metadata.beans.fields;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One condition of a list query: a field, an operator (EQ, LIKE, BETWEEN, ...) and its values.
 */
public class FilterInfo implements Serializable {
    @JSONField(name = "field_name")
    public String fieldName;
    @JSONField(name = "operator")
    public String operator;
    /**
     * Starts empty, and the setters never set it to null, so a serialized condition always carries
     * a list.
     */
    @JSONField(name = "field_values")
    public List<Object> fieldValues = new ArrayList<>();

    public FilterInfo() {
    }

    public FilterInfo(String fieldName, String operator, Object[] values) {
        this.fieldName = fieldName;
        this.operator = operator;
        setValues(values);
    }

    public void setValues(Object[] values) {
        // Both setters copy into a fresh ArrayList, so later changes to the caller's array or list
        // do not reach the filter. A null argument gives an empty list.
        fieldValues = values == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(values));
    }

    public void setValues(List<?> values) {
        fieldValues = values == null ? new ArrayList<>() : new ArrayList<Object>(values);
    }
}
