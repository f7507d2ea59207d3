/*
 * Holds a list of CustomerInfo under JSON key M1, decoded through the annotated constructor. It
 * has the same shape as the filing and stage-changed customer list results.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;

import java.util.List;

public class GetNewCustomerCountListResult {

    @JSONField(name = "M1")
    public List<CustomerInfo> customerList;

    public GetNewCustomerCountListResult(){}

    @JSONCreator
    public GetNewCustomerCountListResult(
        @JSONField(name = "M1")List<CustomerInfo>  customerList){
            this.customerList = customerList;
    }

}
