/*
 * Result of loading object data by id: a Layout (M5), an ObjectDescribe (M1) and a string-keyed
 * data map (M3), each bound through a setter and getter pair.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

public class FindObjDataByIdResult {
    private Layout layout;
    private ObjectDescribe objectDescribe;
    private Map<String, Object> objectData;

    @JSONField(name = "M5")
    public void setLayout(Layout layout) {
        this.layout = layout;
    }

    @JSONField(name = "M5")
    public Layout getLayout() {
        return layout;
    }


    @JSONField(name = "M1")
    public void setObjectDescribe(ObjectDescribe objectDescribe) {
        this.objectDescribe = objectDescribe;
    }

    @JSONField(name = "M1")
    public ObjectDescribe getObjectDescribe() {
        return objectDescribe;
    }

    /**
     * The data map uses key M3, so the setter and getter stay in step only while both carry this
     * annotation.
     */
    @JSONField(name = "M3")
    public void setObjectData(Map<String, Object> objectData) {
        this.objectData = objectData;
    }

    @JSONField(name = "M3")
    public Map<String, Object> getObjectData() {
        return objectData;
    }
}
