/*
 * Pairs a list of customer address entries (M1) with paging data (M2) of type APagingInfo from the
 * leads package. fastjson fills both through the annotated constructor, and a reply without M2
 * leaves mPage null.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.leads.beans.APagingInfo;

import java.util.List;

public class GetNearbyFCustomersExResult  {

    @JSONField(name = "M1")
    public List<CustomerAddressInfo> mCustomerList;
    @JSONField(name = "M2")
    public APagingInfo mPage;

    public GetNearbyFCustomersExResult(){}

    @JSONCreator
    public GetNearbyFCustomersExResult(
        @JSONField(name = "M1")List<CustomerAddressInfo>  customerList,
        @JSONField(name = "M2")APagingInfo  page){
            this.mCustomerList = customerList;
            this.mPage = page;
    }

}
