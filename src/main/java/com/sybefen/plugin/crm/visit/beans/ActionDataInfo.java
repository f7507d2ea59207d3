/*
 * Holds one action's data as exchanged over JSON under keys M1 to M3: a list of user-defined field
 * definitions, a list of field data lists and a form template ID. Fastjson builds it through the
 * annotated constructor, and the no-argument constructor leaves every field null.
 */
package com.sybefen.plugin.crm.visit.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.io.Serializable;
import java.util.List;

public class ActionDataInfo implements Serializable {
    @JSONField(name = "M1")
    public List<UserDefinedFieldInfo> mUDFieldInfoLists;
    @JSONField(name = "M2")
    public List<UserDefineFieldDataListInfo> mUDFieldDataLists;
    @JSONField(name = "M3")
    public String formTemplateID;

    public ActionDataInfo() {
    }

    /**
     * The parameter annotations must match the field keys so fastjson hands each JSON value to the
     * right argument; a key absent from the JSON arrives as null.
     */
    @JSONCreator
    public ActionDataInfo(@JSONField(name = "M1") List<UserDefinedFieldInfo> mUDFieldInfoLists,
                          @JSONField(name = "M2") List<UserDefineFieldDataListInfo> mUDFieldDataLists,
                          @JSONField(name = "M3") String formTemplateID) {
        this.mUDFieldInfoLists = mUDFieldInfoLists;
        this.mUDFieldDataLists = mUDFieldDataLists;
        this.formTemplateID = formTemplateID;
    }
}
