/*
 * Wraps one CustomerInfo under JSON key M1; fastjson fills it through the annotated constructor,
 * and the empty constructor leaves it null.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;

import java.io.Serializable;

public class RestoreCustomerSnapshotResult implements Serializable{
    @JSONField(name="M1")
    public CustomerInfo mCustomer;

    @JSONCreator
    public RestoreCustomerSnapshotResult(@JSONField(name="M1") CustomerInfo iCustomer) {
        mCustomer = iCustomer;
    }

    public RestoreCustomerSnapshotResult() {
    }
}
