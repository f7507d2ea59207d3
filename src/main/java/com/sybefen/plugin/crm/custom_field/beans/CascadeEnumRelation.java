/*
 * Links an enum item to an item in another cascade field, and fastjson serializes it under the
 * short keys M1, M2 and M3.
 */
package com.sybefen.plugin.crm.custom_field.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CascadeEnumRelation implements Serializable {

    private String itemID;
    private String cascadeFieldName;
    private String cascadeItemID;

    /**
     * Each getter and setter pair carries the same key, so the name matches when writing and when
     * reading JSON.
     */
    @JSONField(name = "M1")
    public String getItemID() {
        return itemID;
    }

    @JSONField(name = "M1")
    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    @JSONField(name = "M2")
    public String getCascadeFieldName() {
        return cascadeFieldName;
    }

    @JSONField(name = "M2")
    public void setCascadeFieldName(String cascadeFieldName) {
        this.cascadeFieldName = cascadeFieldName;
    }

    @JSONField(name = "M3")
    public String getCascadeItemID() {
        return cascadeItemID;
    }

    @JSONField(name = "M3")
    public void setCascadeItemID(String cascadeItemID) {
        this.cascadeItemID = cascadeItemID;
    }
}
