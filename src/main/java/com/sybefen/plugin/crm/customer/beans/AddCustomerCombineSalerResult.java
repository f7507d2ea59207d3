/*
 * Holds the combined-saler list returned after adding a customer. Fastjson fills
 * customerCombineSalers from key M1, either through the @JSONCreator constructor or by setting the
 * field after the no-arg constructor.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class AddCustomerCombineSalerResult implements Serializable {
    @JSONField(name = "M1")
    public List<CustomerCombineSalerInfo> customerCombineSalers;


    public AddCustomerCombineSalerResult() {
        super();
    }

    @JSONCreator
    public AddCustomerCombineSalerResult(@JSONField(name = "M1") List<CustomerCombineSalerInfo> customerCombineSalers) {
        this.customerCombineSalers = customerCombineSalers;
    }
}
