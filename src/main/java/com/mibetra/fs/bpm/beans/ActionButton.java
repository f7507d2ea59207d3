/*
 * Serializable pair of an action string and a display label, mapped by fastjson under the plain
 * keys action and label rather than M-numbered keys; MTask holds a list of these.
 */
package com.mibetra.fs.bpm.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ActionButton implements Serializable{
    private String action;
    private String label;

    @JSONField(name = "action")
    public String getAction() {
        return action;
    }
    @JSONField(name = "action")
    public void setAction(String action) {
        this.action = action;
    }

    @JSONField(name = "label")
    public String getLabel() {
        return label;
    }
    @JSONField(name = "label")
    public void setLabel(String label) {
        this.label = label;
    }
}
