/*
 * Response to an assist sign-location request. It holds a numeric sign status (key M1) and whether
 * the visit should now be completed (key M2), both mapped through annotated accessors.
 */
package com.sybefen.plugin.crm.visit.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AssistSignLocationResult implements Serializable {
    @JSONField(name = "M1")
    public int getSignStatus() {
        return signStatus;
    }

    @JSONField(name = "M1")
    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    @JSONField(name = "M2")
    public boolean isToComplete() {
        return isToComplete;
    }

    /**
     * The setter is named setToComplete, but the shared M2 annotation keeps reading and writing on
     * the same key.
     */
    @JSONField(name = "M2")
    public void setToComplete(boolean toComplete) {
        isToComplete = toComplete;
    }

    private int signStatus;
    private boolean isToComplete;

}
