/*
 * Response wrapper for GetFCustomersEx, mapping key M1 to the list of CustomerAddressInfo rows and
 * M2 to the paging info; the no-argument constructor leaves both null until they are assigned.
 */
package com.sybefen.plugin.crm.associate_customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.customer.beans.CustomerAddressInfo;
import com.sybefen.plugin.crm.leads.beans.APagingInfo;

import java.util.List;

/**
 * GetFCustomersEx 接口返回的结果
 */
public class GetFCustomersExResult {

    @JSONField(name = "M1")
    public List<CustomerAddressInfo> customerList;

    @JSONField(name = "M2")
    public APagingInfo page;

    public GetFCustomersExResult() {
    }

    @JSONCreator
    public GetFCustomersExResult(@JSONField(name = "M1") List<CustomerAddressInfo> customerList,
                                 @JSONField(name = "M2") APagingInfo page) {
        this.customerList = customerList;
        this.page = page;
    }
}
