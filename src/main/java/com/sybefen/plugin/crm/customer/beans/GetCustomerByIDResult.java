/*
 * Serializable result of a look-up by customer ID. It bundles short info, relation info, a role
 * type, a list of combine salers and an observer flag, with keys M1 to M5 for fastjson.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetCustomerByIDResult implements Serializable{
	@JSONField(name = "M1")
	public CustomerShortInfo mShortInfo;
	
	@JSONField(name = "M2")
	public CustomerRelationInfo mRelationInfo;
	
	@JSONField(name = "M3")
	public int  mRoleType;
	
	/**
	 * The constructor stores the list reference as passed in, without copying it.
	 */
	@JSONField(name = "M4")
	public List<CustomerCombineSalerShortInfo> mCombineSalers;

	@JSONField(name = "M5")
	public int mIsObserver;
	
	public GetCustomerByIDResult(){
		
	}
	
	/**
	 * fastjson's deserialization entry point. Arguments are bound by their M1–M5 key names, not by
	 * position, so these keys must stay in step with the field annotations.
	 */
	@JSONCreator
	public GetCustomerByIDResult(@JSONField(name = "M1")CustomerShortInfo shortInfo, @JSONField(name = "M2")CustomerRelationInfo relationInfo
			                     , @JSONField(name = "M3")int roleTpe, @JSONField(name = "M4")List<CustomerCombineSalerShortInfo> combineSalers
			, @JSONField(name = "M5")int observer){
		mShortInfo = shortInfo;
		mRelationInfo = relationInfo;
		mRoleType = roleTpe;
		mCombineSalers = combineSalers;
		mIsObserver = observer;
	}
}
