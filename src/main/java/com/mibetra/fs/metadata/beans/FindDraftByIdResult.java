/*
 * Public-field form of a Layout under key M5 and an ObjectDescribe under key M1.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONField;

public class FindDraftByIdResult {
    @JSONField(name = "M5")
    public Layout layout;
    @JSONField(name = "M1")
    public ObjectDescribe objectDescribe;
}
