/*
 * Holds one value map parsed from JSON key M3.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

public class ObjectDataInValidResult {
    @JSONField(name = "M3")
    public Map<String,Object> value;
}
