/*
 * Describes one object with an integer type value under M1, a caption under M2 and an API name
 * string under M3, bound through getter and setter pairs.
 */
package com.sybefen.plugin.crm.basic_setting.beans;

import com.alibaba.fastjson.annotation.JSONField;

public class ObjectInfo {
    private int objectType;
    private String objectCaption;
    private String objectApiName;

    /**
     * An absent M1 leaves objectType at 0; the getter key governs output and the setter key
     * governs input, so they must match.
     */
    @JSONField(name = "M1")
    public int getObjectType() {
        return objectType;
    }

    @JSONField(name = "M1")
    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    @JSONField(name = "M2")
    public String getObjectCaption() {
        return objectCaption;
    }

    @JSONField(name = "M2")
    public void setObjectCaption(String objectCaption) {
        this.objectCaption = objectCaption;
    }

    @JSONField(name = "M3")
    public String getObjectApiName() {
        return objectApiName;
    }

    @JSONField(name = "M3")
    public void setObjectApiName(String objectApiName) {
        this.objectApiName = objectApiName;
    }
}
