/*
 * Wraps a list of CustomerInfo parsed from fastjson key M1. Unlike the similar result classes, it
 * does not implement Serializable, so Java serialization of it fails.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;

import java.util.List;

public class GetCustomerListForSearchResult {
    @JSONField(name = "M1")
    public List<CustomerInfo> customerList;

    public GetCustomerListForSearchResult() {

    }

    @JSONCreator
    public GetCustomerListForSearchResult(@JSONField(name = "M1") List<CustomerInfo> customerList) {
        this.customerList = customerList;
    }

}
