/*
 * An empty result: fastjson builds it through the annotated no-arg constructor and reads no keys.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;

public class AllocateCustomerToEmployeeResult {
    @JSONCreator
    public AllocateCustomerToEmployeeResult() {
        super();
    }
}
