/*
 * Holds the all-relations reply: fastjson binds response key M1, through both accessors, to a list
 * of strings.
 */
package com.sybefen.plugin.crm.relationobj.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetObjectAllRelationObjectListResult {
	private List<String> relationObjectList;

	@JSONField(name = "M1")
	public List<String> getRelationObjectList() {
		return relationObjectList;
	}

	@JSONField(name = "M1")
	public void setRelationObjectList(List<String> relationObjectList) {
		this.relationObjectList = relationObjectList;
	}

}
