/*
 * Response wrapper for GetCustomerListByType whose M1 key holds the customer list, filled through
 * the @JSONCreator constructor.
 */
package com.sybefen.plugin.crm.associate_customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetCustomerListByTypeResult {

	@JSONField(name = "M1")
	public List<CustomerSimpleInfo> customerList;

	public GetCustomerListByTypeResult() {
	}

	@JSONCreator
	public GetCustomerListByTypeResult(@JSONField(name = "M1") List<CustomerSimpleInfo> customerList) {
		this.customerList = customerList;
	}
}
