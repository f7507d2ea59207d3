/*
 * One settlement type option: a display label, the value behind it, and a flag for whether it can
 * be chosen.
 */
package com.sybefen.plugin.crm.metadata.orderproduct.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SettleTypeInfo implements Serializable{
    @JSONField(name = "label")
    public String label;
    /**
     * True marks an option that is listed but cannot be used.
     */
    @JSONField(name = "notUsable")
    public boolean notUsable;
    @JSONField(name = "value")
    public String value;

    @JSONCreator
    public SettleTypeInfo(@JSONField(name = "label") String label,@JSONField(name = "notUsable") boolean notUsable,
                          @JSONField(name = "value") String value) {
        this.label = label;
        this.notUsable = notUsable;
        this.value = value;
    }
}
