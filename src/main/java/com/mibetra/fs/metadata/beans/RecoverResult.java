/*
 * Holds an ObjectData parsed from key M3.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONField;

public class RecoverResult {
    @JSONField(name= "M3")
    public ObjectData objectData;
}
