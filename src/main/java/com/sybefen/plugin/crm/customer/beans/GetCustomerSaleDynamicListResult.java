/*
 * Carries a list of customer sale dynamics under JSON key M1 and an int count under M2. fastjson
 * fills both through the annotated constructor, while the empty constructor leaves the list null
 * and the count 0.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetCustomerSaleDynamicListResult  implements Serializable {

    @JSONField(name = "M1")
    public List<CustomerSaleDynamicInfo> mCustomerSaleDynamics;
    @JSONField(name = "M2")
    public int count;

    public GetCustomerSaleDynamicListResult(){}

    @JSONCreator
    public GetCustomerSaleDynamicListResult(
        @JSONField(name = "M1")List<CustomerSaleDynamicInfo>  customerSaleDynamics,
        @JSONField(name = "M2")int count){
            this.mCustomerSaleDynamics = customerSaleDynamics;
            this.count = count;
    }

}
