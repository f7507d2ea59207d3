/*
 * Holds one value map read from JSON key M3.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

public class ObjectDataDeleteResult {
    @JSONField(name = "M3")
    public Map<String,Object> value;
}
