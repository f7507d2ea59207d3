/*
 * Gathers the data for one customer under JSON keys M1 to M7: the customer record, contacts, sale
 * dynamics, combined salers, user-defined fields and their values, and function rights. When
 * fastjson decodes through the annotated constructor, the rights list is also converted into
 * mAuthList, a derived list that is never written to or read from JSON.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.CrmFunctionRightInfo;
import com.mibetra.fs.pluginapi.crm.beans.ContactShortInfo;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetHSCustomerByIDResult implements Serializable {

	/**
	 * Pins the stream version, so Java serialization does not compute it from the class shape.
	 */
	private static final long serialVersionUID = 7632201100288422239L;

	@JSONField(name = "M1")
	public CustomerInfo mCustomer;
	@JSONField(name = "M2")
	public List<ContactShortInfo> mContacts;
	@JSONField(name = "M3")
	public List<CustomerSaleDynamicInfo> mCustomerSaleDynamics;
	@JSONField(name = "M4")
	public List<CustomerCombineSalerInfo> mCustomerCombineSalers;
	@JSONField(name = "M5")
	public List<UserDefinedFieldInfo> mUserDefinedFields;
	@JSONField(name = "M6")
	public List<UserDefineFieldDataInfo> mUserDefineFieldDatas;
	@JSONField(name = "M7")
	public List<CrmFunctionRightInfo> crmFunctionRightInfoDatas;

	/**
	 * Derived from crmFunctionRightInfoDatas and excluded from JSON in both directions. Only the
	 * seven-argument constructor fills it, so after the empty constructor it stays null.
	 */
	@JSONField(deserialize = false,serialize = false)
	public List<AllAuthData> mAuthList;

	public GetHSCustomerByIDResult() {}

	@JSONCreator
	public GetHSCustomerByIDResult(
			@JSONField(name = "M1") CustomerInfo customer,
			@JSONField(name = "M2") List<ContactShortInfo> contacts,
			@JSONField(name = "M3") List<CustomerSaleDynamicInfo> customerSaleDynamics,
			@JSONField(name = "M4") List<CustomerCombineSalerInfo> customerCombineSalers,
			@JSONField(name = "M5") List<UserDefinedFieldInfo> userDefinedFields,
			@JSONField(name = "M6") List<UserDefineFieldDataInfo> userDefineFieldDatas,
			@JSONField(name = "M7") List<CrmFunctionRightInfo> crmFunctionRightInfoDatas) {
		this.mCustomer = customer;
		this.mContacts = contacts;
		this.mCustomerSaleDynamics = customerSaleDynamics;
		this.mCustomerCombineSalers = customerCombineSalers;
		this.mUserDefinedFields = userDefinedFields;
		this.mUserDefineFieldDatas = userDefineFieldDatas;
		this.crmFunctionRightInfoDatas = crmFunctionRightInfoDatas;

		// Because this constructor starts from a fresh list, null or empty rights give mAuthList
		// size 0 rather than null, and three rights give three converted entries in the same
		// order.
		this.mAuthList = new ArrayList<>();
		if(crmFunctionRightInfoDatas != null && crmFunctionRightInfoDatas.size() > 0){
			for (CrmFunctionRightInfo rightInfo : crmFunctionRightInfoDatas){
				mAuthList.add(AllAuthData.transAuthData(rightInfo));
			}
		}
	}

}
