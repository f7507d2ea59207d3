/*
 * Filter scene entry bound to the keys _id, label and is_default; is_default is a primitive, so it
 * reads false when the key is absent.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONField;

public class FilterScene {
    @JSONField(name = "_id")
    public String id;
    @JSONField(name = "label")
    public String label;
    @JSONField(name = "is_default")
    public boolean is_default;
}
