/*
 * Wraps a list of CustomerInfo under JSON key M1. Unlike several sibling results, it does not
 * implement Serializable, so Java object serialization rejects it as it stands.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;

import java.util.List;

public class GetFilingCustomerListResult {

    @JSONField(name = "M1")
    public List<CustomerInfo> customerList;

    public GetFilingCustomerListResult(){}

    @JSONCreator
    public GetFilingCustomerListResult(
        @JSONField(name = "M1")List<CustomerInfo>  customerList){
            this.customerList = customerList;
    }

}
