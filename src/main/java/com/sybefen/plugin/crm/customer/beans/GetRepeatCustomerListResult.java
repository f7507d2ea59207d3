/*
 * Returns customers (M1) and a list of field name strings (M2). The two lists are independent,
 * nothing links a customer to a field name, and either list is null when its key is absent.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;

import java.util.List;

public class GetRepeatCustomerListResult  {

    @JSONField(name = "M1")
    public List<CustomerInfo> customerList;
    @JSONField(name = "M2")
    public List<String> fieldNameList;

    public GetRepeatCustomerListResult(){}

    @JSONCreator
    public GetRepeatCustomerListResult(
        @JSONField(name = "M1")List<CustomerInfo>  customerList,
        @JSONField(name = "M2")List<String>  fieldNameList){
            this.customerList = customerList;
            this.fieldNameList = fieldNameList;
    }

}
