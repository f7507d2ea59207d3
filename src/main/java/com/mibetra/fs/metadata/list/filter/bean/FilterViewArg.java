/*
 * Bundles a field, its map, a FilterModelResult and an ObjectDescribe for one filter view.
 */
package com.mibetra.fs.metadata.list.filter.bean;

import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.fields.Field;

import java.util.Map;

/**
 * 功能：列表筛选视图的参数，包装FilterModelResult、字段及其getMap、对象描述
 */

public class FilterViewArg {
    public Map<String, Object> fieldMap;
    public ObjectDescribe      describe;
    public FilterModelResult   modelResult;
    public Field               field;

    public FilterViewArg(Field field, FilterModelResult modelResult, ObjectDescribe describe) {
        this.modelResult = modelResult;
        // Null when field is null; otherwise whatever field.getMap() returns at construction.
        this.fieldMap = field == null ? null : field.getMap();
        this.field = field;
        this.describe = describe;
    }
}
