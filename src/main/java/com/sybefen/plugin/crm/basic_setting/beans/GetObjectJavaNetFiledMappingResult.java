/*
 * Wraps one ObjectJavaNetFiledMappingInfo under JSON key M1, so the JSON nests an object's name
 * and its field-name pairs one level down.
 */
package com.sybefen.plugin.crm.basic_setting.beans;

import com.alibaba.fastjson.annotation.JSONField;

public class GetObjectJavaNetFiledMappingResult {
    private ObjectJavaNetFiledMappingInfo objectFieldMapping;

    @JSONField(name = "M1")
    public ObjectJavaNetFiledMappingInfo getObjectFieldMapping() {
        return objectFieldMapping;
    }

    @JSONField(name = "M1")
    public void setObjectFieldMapping(ObjectJavaNetFiledMappingInfo objectFieldMapping) {
        this.objectFieldMapping = objectFieldMapping;
    }
}
