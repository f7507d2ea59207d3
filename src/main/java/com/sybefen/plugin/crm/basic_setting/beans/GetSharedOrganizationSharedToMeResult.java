/*
 * Wraps a list of SharedObjectInfo entries under JSON key M1, bound through a getter and setter
 * pair; the class is Serializable but adds no logic.
 */
package com.sybefen.plugin.crm.basic_setting.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetSharedOrganizationSharedToMeResult implements Serializable{
    private List<SharedObjectInfo> sharedObjectInfos;

    @JSONField(name = "M1")
    public List<SharedObjectInfo> getSharedObjectInfos() {
        return sharedObjectInfos;
    }

    @JSONField(name = "M1")
    public void setSharedObjectInfos(List<SharedObjectInfo> sharedObjectInfos) {
        this.sharedObjectInfos = sharedObjectInfos;
    }
}
