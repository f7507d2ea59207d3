/*
 * Carries the reply of a customer account check: an error code, an error message and a nested
 * account result. fastjson binds them from errCode, errMessage and result.
 */
package com.sybefen.plugin.crm.metadata.orderproduct.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CustomerAccountValidateCallBack implements Serializable {
    private static final long serialVersionUID = 4929356026460707586L;
    @JSONField(name = "errCode")
    public String errCode;
    @JSONField(name = "errMessage")
    public String errMessage;
    @JSONField(name = "result")
    public OrderDisplayCustomerAccountResult result;

    /**
     * There is no no-argument constructor, so deserialization always goes through this one.
     */
    @JSONCreator
    public CustomerAccountValidateCallBack(@JSONField(name = "errCode") String errCode,@JSONField(name = "errMessage") String errMessage,
                                           @JSONField(name = "result") OrderDisplayCustomerAccountResult result) {
        this.errCode = errCode;
        this.errMessage = errMessage;
        this.result = result;
    }
}
