/*
 * Result holding a Layout under key M5 and an ObjectDescribe under key M1, both reached through
 * annotated accessor pairs.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONField;

public class FindByIdResult {
    /**
     * A field stays null when its key is missing from the parsed JSON.
     */
    private Layout layout;
    private ObjectDescribe objectDescribe;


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
}
