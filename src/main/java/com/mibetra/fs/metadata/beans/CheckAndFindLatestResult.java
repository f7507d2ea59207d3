/*
 * Wraps one ObjectDescribe that fastjson reaches through the getter and setter under key M1; the
 * private field declared at the end is their only state.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONField;

public class CheckAndFindLatestResult{

    @JSONField(name = "M1")
    public ObjectDescribe getObjectDescribe() {
        return objectDescribe;
    }

    @JSONField(name = "M1")
    public void setObjectDescribe(ObjectDescribe objectDescribe) {
        this.objectDescribe = objectDescribe;
    }

    private ObjectDescribe objectDescribe;
}
