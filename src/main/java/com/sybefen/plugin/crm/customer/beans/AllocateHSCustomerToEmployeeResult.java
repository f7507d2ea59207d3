/*
 * Carries the customer list from key M1 of an allocation response. The list is stored as received,
 * without copying. Unlike most beans here it is not Serializable.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;

import java.util.List;

public class AllocateHSCustomerToEmployeeResult {


    @JSONField(name = "M1")
    public List<CustomerInfo> mCustomerList;

    public AllocateHSCustomerToEmployeeResult() {
        super();
    }

    @JSONCreator
    public AllocateHSCustomerToEmployeeResult(@JSONField(name = "M1") List<CustomerInfo> customerList) {
        super();
        mCustomerList = customerList;
    }
}
