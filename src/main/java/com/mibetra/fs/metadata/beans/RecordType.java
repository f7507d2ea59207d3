/*
 * Serializable record type with api_name, label, is_active and description keys; isActive is false
 * when absent.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 业务类型
 */

public class RecordType implements Serializable {
    @JSONField(name = "api_name")
    public String apiName;
    @JSONField(name = "label")
    public String label;
    @JSONField(name = "is_active")
    public boolean isActive;
    @JSONField(name = "description")
    public String description;

}
