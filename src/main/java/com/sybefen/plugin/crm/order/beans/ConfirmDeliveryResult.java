/*
 * Reply for confirming delivery: fastjson reads three string lists from keys M1, M2 and M3 into
 * successList, failedList and errorList. The getter and the setter of each list carry the same
 * name, so serialising and parsing use the same key. A key missing from the reply leaves its list
 * null.
 */
package com.sybefen.plugin.crm.order.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 确认发货
 */
public class ConfirmDeliveryResult implements Serializable {

    /**
     * None of the three lists is initialised, so check for null before iterating.
     */
    private List<String> successList;
    private List<String> failedList;
    private List<String> errorList;

    @JSONField(name = "M1")
    public List<String> getSuccessList() {
        return successList;
    }

    @JSONField(name = "M1")
    public void setSuccessList(List<String> successList) {
        this.successList = successList;
    }

    @JSONField(name = "M2")
    public List<String> getFailedList() {
        return failedList;
    }

    @JSONField(name = "M2")
    public void setFailedList(List<String> failedList) {
        this.failedList = failedList;
    }

    @JSONField(name = "M3")
    public List<String> getErrorList() {
        return errorList;
    }

    @JSONField(name = "M3")
    public void setErrorList(List<String> errorList) {
        this.errorList = errorList;
    }

}
