/*
 * Wraps an AddCustomerResult under the JSON key "M1". It is the reply type of
 * CustomerMetaService.addCustomer.
 */
package com.sybefen.plugin.crm.metadata.customer.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GetAddCustomerResult implements Serializable {
    private AddCustomerResult result;

    @JSONField(name = "M1")
    public AddCustomerResult getResult() {
        return result;
    }

    @JSONField(name = "M1")
    public void setResult(AddCustomerResult result) {
        this.result = result;
    }
}
