/*
 * Flag plus help text, parsed from JSON keys M1 and M2.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONField;

public class CanAddLookUpDataResult {
    @JSONField(name = "M1")
    public boolean canAdd;
    @JSONField(name = "M2")
    public String helpText;
}
