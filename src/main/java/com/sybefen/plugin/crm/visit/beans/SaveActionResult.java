/*
 * Wraps a list of user-defined field data lists under fastjson key M1; fastjson builds it through
 * the annotated constructor or the public field.
 */
package com.sybefen.plugin.crm.visit.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;

import java.io.Serializable;
import java.util.List;

public class SaveActionResult implements Serializable {

    @JSONField(name = "M1")
    public List<UserDefineFieldDataListInfo> mUDFieldDataLists;

    public SaveActionResult() {

    }

    /**
     * The list reference is stored without a copy, so later changes made by the caller show
     * through mUDFieldDataLists.
     */
    @JSONCreator
    public SaveActionResult(@JSONField(name = "M1") List<UserDefineFieldDataListInfo> mUDFieldDataLists) {
        this.mUDFieldDataLists = mUDFieldDataLists;
    }
}
