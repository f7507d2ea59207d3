/*
 * Wraps a list of ObjectInfo entries under JSON key M1 through a getter and setter pair, with no
 * logic of its own.
 */
package com.sybefen.plugin.crm.basic_setting.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetMyObjectListResult {
    private List<ObjectInfo> objectInfoList;

    @JSONField(name = "M1")
    public List<ObjectInfo> getObjectInfoList() {
        return objectInfoList;
    }

    @JSONField(name = "M1")
    public void setObjectInfoList(List<ObjectInfo> objectInfoList) {
        this.objectInfoList = objectInfoList;
    }
}
