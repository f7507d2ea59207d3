/*
 * Jackson-mapped response wrapper holding a single list of CustomerSimpleInfo under key M1. The
 * list reference is stored as given, and the empty constructor leaves it null.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class GetCustomerListByTypeResult implements Serializable {
    @JsonProperty(value = "M1")
    public List<CustomerSimpleInfo> mCustomerList;

    @JsonCreator
    public GetCustomerListByTypeResult(@JsonProperty(value = "M1") List<CustomerSimpleInfo> mCustomerList) {
        this.mCustomerList = mCustomerList;
    }

    public GetCustomerListByTypeResult() {
    }
}
