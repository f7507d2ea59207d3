/*
 * Holds the customer sale-dynamic list from key M1. The count field has no @JSONField name and
 * neither constructor sets it, so it stays 0 until assigned.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class CustomerModifyRecordBean implements Serializable {
    @JSONField(name = "M1")
    public List<CustomerSaleDynamicInfo> mCustomerSaleDynamics;
    public int count;

    public CustomerModifyRecordBean()
    {
        super();
    }

    @JSONCreator
    public CustomerModifyRecordBean(@JSONField(name = "M1") List<CustomerSaleDynamicInfo> customerSaleDynamics)
    {
        super();
        this.mCustomerSaleDynamics = customerSaleDynamics;
    }
}
