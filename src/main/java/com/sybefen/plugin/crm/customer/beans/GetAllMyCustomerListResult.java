/*
 * Wraps a list of CustomerInfo read from fastjson key M1.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;

import java.io.Serializable;
import java.util.List;

public class GetAllMyCustomerListResult implements Serializable {

    @JSONField(name = "M1")
    public List<CustomerInfo> mCustomerList;

    public GetAllMyCustomerListResult() {
    }

    /**
     * The parameter shadows the field, which is why the explicit this is needed. The list is
     * stored unchanged, so an absent M1 leaves it null.
     */
    @JSONCreator
    public GetAllMyCustomerListResult(@JSONField(name = "M1") List<CustomerInfo> mCustomerList) {
        this.mCustomerList = mCustomerList;
    }
}
