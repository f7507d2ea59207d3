/*
 * Result of looking up an object by api name, combining its ObjectDescribe, a Layout, a list of
 * DetailObjectDescribe entries and a raw data map. Every value is private and reaches fastjson
 * only through a getter and setter pair annotated with the same key. The keys used here are not
 * the field names.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Map;

/**
 * 根据apiName获取对象描述和布局
 */

public class FindByApiNameResult {
    /**
     * Key mapping: objectDescribe is M1, layout M5, detailObjectDescribeList M7 and objectDataMap
     * M8. Each pair's two annotations must match for parsing to refill what serializing wrote.
     */
    private ObjectDescribe objectDescribe;
    private Layout layout;
    private List<DetailObjectDescribe> detailObjectDescribeList;
    /**
     * Untyped string-keyed data, kept apart from the typed describe and layout objects.
     */
    private Map<String,Object> objectDataMap;

    @JSONField(name = "M7")
    public List<DetailObjectDescribe> getDetailObjectDescribeList() {
        return detailObjectDescribeList;
    }

    @JSONField(name = "M7")
    public void setDetailObjectDescribeList(List<DetailObjectDescribe> detailObjectDescribeList) {
        this.detailObjectDescribeList = detailObjectDescribeList;
    }

    @JSONField(name = "M5")
    public Layout getLayout() {
        return layout;
    }

    @JSONField(name = "M5")
    public void setLayout(Layout layout) {
        this.layout = layout;
    }


    @JSONField(name = "M1")
    public ObjectDescribe getObjectDescribe() {
        return objectDescribe;
    }

    @JSONField(name = "M1")
    public void setObjectDescribe(ObjectDescribe objectDescribe) {
        this.objectDescribe = objectDescribe;
    }

    @JSONField(name = "M8")
    public Map<String, Object> getObjectDataMap() {
        return objectDataMap;
    }

    @JSONField(name = "M8")
    public void setObjectDataMap(Map<String, Object> objectDataMap) {
        this.objectDataMap = objectDataMap;
    }
}
