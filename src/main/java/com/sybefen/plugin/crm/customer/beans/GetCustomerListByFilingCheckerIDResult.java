/*
 * Wraps a list of CustomerInfo parsed from fastjson key M1. The creator stores the list as
 * received, so an absent key leaves mCustomerList null and callers must check it before iterating.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;

import java.io.Serializable;
import java.util.List;

public class GetCustomerListByFilingCheckerIDResult implements Serializable {

    @JSONField(name = "M1")
    public List<CustomerInfo> mCustomerList;

    public GetCustomerListByFilingCheckerIDResult() {
    }

    @JSONCreator
    public GetCustomerListByFilingCheckerIDResult(@JSONField(name = "M1") List<CustomerInfo> customerList) {
        mCustomerList = customerList;
    }
}
