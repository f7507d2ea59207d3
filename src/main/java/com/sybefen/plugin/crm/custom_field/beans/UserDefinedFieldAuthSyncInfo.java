/*
 * Holds a list of object type strings that fastjson reads and writes under the JSON key
 * objectList, through the annotated getter and setter.
 */
package com.sybefen.plugin.crm.custom_field.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class UserDefinedFieldAuthSyncInfo {

    private List<String> objTypes;

    public UserDefinedFieldAuthSyncInfo() {
    }

    @JSONField(name = "objectList")
    public List<String> getObjTypes() {
        return objTypes;
    }

    @JSONField(name = "objectList")
    public void setObjTypes(List<String> objTypes) {
        this.objTypes = objTypes;
    }

}
