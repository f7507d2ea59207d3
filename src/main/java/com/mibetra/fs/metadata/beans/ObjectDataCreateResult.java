/*
 * Result of creating data: a main value map under M1 and a detail map under M2, reached through
 * annotated accessors.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Map;

/**
 * 创建数据返回的结果
 */

public class ObjectDataCreateResult {
    private Map<String,Object> value;
    /**
     * Maps each string key to a list of row maps; it is null when M2 is missing and empty when M2
     * is an empty object.
     */
    private Map<String,List<Map<String,Object>>> detailValue;

    @JSONField(name = "M1")
    public Map<String, Object> getValue() {
        return value;
    }

    @JSONField(name = "M1")
    public void setValue(Map<String, Object> value) {
        this.value = value;
    }

    @JSONField(name = "M2")
    public Map<String, List<Map<String, Object>>> getDetailValue() {
        return detailValue;
    }

    @JSONField(name = "M2")
    public void setDetailValue(Map<String, List<Map<String, Object>>> detailValue) {
        this.detailValue = detailValue;
    }
}
