/*
 * Wraps the saved filter list under JSON key M1. FilterHelper$1 passes FilterMains straight to
 * onSuccess, so a null list reaches the listener as null.
 */
package com.sybefen.plugin.crm.custom_filter.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetUserFilterMainByTableNameResult {
	@JSONField(name = "M1")
	public List<FilterMainInfo> FilterMains;
	
	public GetUserFilterMainByTableNameResult() {
	}
	
	@JSONCreator
	public GetUserFilterMainByTableNameResult(@JSONField(name = "M1") List<FilterMainInfo> filterMains){
		FilterMains = filterMains;
	}
}
