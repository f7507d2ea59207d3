/*
 * Holds the value map from JSON key M1.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

public class ObjectDataUpdateResult {
    @JSONField(name = "M1")
    public Map<String, Object> value;
}
