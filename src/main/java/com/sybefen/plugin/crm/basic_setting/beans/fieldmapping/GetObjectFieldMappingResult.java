/*
 * Wraps a list of per-object field mappings as the single JSON key M1, one level above
 * ObjectFieldMappingInfo.
 */
package com.sybefen.plugin.crm.basic_setting.beans.fieldmapping;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetObjectFieldMappingResult implements Serializable {
    /**
     * Stored by reference and null until set, so an absent M1 yields null rather than an empty
     * list.
     */
    private List<ObjectFieldMappingInfo> objectFieldMappingInfos;

    @JSONField(name = "M1")
    public List<ObjectFieldMappingInfo> getObjectFieldMappingInfos() {
        return objectFieldMappingInfos;
    }

    @JSONField(name = "M1")
    public void setObjectFieldMappingInfos(List<ObjectFieldMappingInfo> objectFieldMappingInfos) {
        this.objectFieldMappingInfos = objectFieldMappingInfos;
    }
}
