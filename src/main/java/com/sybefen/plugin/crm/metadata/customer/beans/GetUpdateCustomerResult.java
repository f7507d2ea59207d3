/*
 * Wraps an UpdateCustomerResult under the JSON key "M1". It is the reply type of
 * CustomerMetaService.editCustomer.
 */
package com.sybefen.plugin.crm.metadata.customer.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GetUpdateCustomerResult implements Serializable {
    private UpdateCustomerResult result;

    @JSONField(name = "M1")
    public UpdateCustomerResult getResult() {
        return result;
    }

    @JSONField(name = "M1")
    public void setResult(UpdateCustomerResult result) {
        this.result = result;
    }
}
