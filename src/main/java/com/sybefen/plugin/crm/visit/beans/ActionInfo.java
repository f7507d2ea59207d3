/*
 * Pairs a form template ID (key M1) with its user-defined field data lists (key M2) for JSON
 * transfer; unlike ActionDataInfo, the ID takes M1 and no field definitions are carried.
 */
package com.sybefen.plugin.crm.visit.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;

import java.io.Serializable;
import java.util.List;

public class ActionInfo implements Serializable{
    @JSONField(name = "M1")
    public String FormTemplateID;
    @JSONField(name = "M2")
    public List<UserDefineFieldDataListInfo> mUDFieldDataLists;

    public ActionInfo() {
    }

    /**
     * Fastjson deserializes through this constructor, matching M1 and M2 by the parameter
     * annotations.
     */
    @JSONCreator
    public ActionInfo(@JSONField(name = "M1") String formTemplateID,
                      @JSONField(name = "M2") List<UserDefineFieldDataListInfo> mUDFieldDataLists) {
        FormTemplateID = formTemplateID;
        this.mUDFieldDataLists = mUDFieldDataLists;
    }
}
