/*
 * Carries one page of customer address results. Jackson fills the customer list from key M1 and
 * the paging details from key M2 through the annotated creator, while the no-argument constructor
 * leaves both fields null.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sybefen.plugin.crm.leads.beans.APagingInfo;

import java.io.Serializable;
import java.util.List;

public class GetFCustomersExResult implements Serializable {
    /**
     * 客户列表
     */
    @JsonProperty("M1")
    public List<CustomerAddressInfo> mCustomerList;
    /**
     * 分页的相关信息
     */
    @JsonProperty("M2")
    public APagingInfo mPage;

    public GetFCustomersExResult() {

    }

    /**
     * Both values are stored exactly as passed, so the list is not copied and a null argument
     * stays null.
     */
    @JsonCreator
    public GetFCustomersExResult(@JsonProperty("M1") List<CustomerAddressInfo> customerList,
                                 @JsonProperty("M2") APagingInfo page) {
        this.mCustomerList = customerList;
        this.mPage = page;
    }
}
