/*
 * Reply for confirming receipt, with the same layout as ConfirmDeliveryResult: string lists under
 * M1, M2 and M3 for success, failure and error. Each getter and setter pair names one key, so both
 * directions agree. Lists stay null when their key is absent.
 */
package com.sybefen.plugin.crm.order.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 确认收货
 */
public class ConfirmReceiveResult implements Serializable {
    /**
     * No list has a default, so a reply without M1 leaves successList null rather than empty.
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
