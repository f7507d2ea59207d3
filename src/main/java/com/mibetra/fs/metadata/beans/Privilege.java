/*
 * Serializable privilege entry with a display name, an enabled flag and a function number, each
 * private and bound to a JSON key of the same name through its accessor pair.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class Privilege implements Serializable{

    private String displayName;
    private boolean enabled;
    private String functionNumber;

    @JSONField(name="displayName")
    public String getDisplayName() {
        return displayName;
    }

    @JSONField(name="displayName")
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }


    /**
     * The getter uses the is prefix, so the annotation keeps the key as enabled in both
     * directions; a missing key leaves the flag false.
     */
    @JSONField(name="enabled")
    public boolean isEnabled() {
        return enabled;
    }

    @JSONField(name="enabled")
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @JSONField(name="functionNumber")
    public String getFunctionNumber() {
        return functionNumber;
    }

    @JSONField(name="functionNumber")
    public void setFunctionNumber(String functionNumber) {
        this.functionNumber = functionNumber;
    }

}
