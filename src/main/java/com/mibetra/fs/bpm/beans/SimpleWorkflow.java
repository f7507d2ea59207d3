/*
 * A serializable workflow reference with id, name and template id under keys M1 to M3.
 */
package com.mibetra.fs.bpm.beans;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SimpleWorkflow implements Serializable {

	@JSONField(name = "M1")
	public String id;

	@JSONField(name = "M2")
	public String name;

	@JSONField(name = "M3")
	public String sourceWorkflowId;//流程基础数据的模板ID
	
	/**
	 * 仅供占位显示的workflow是无效的。
     */
	public boolean isValid() {
		// TextUtils.isEmpty treats null and an empty string alike, so both ids must be non-empty;
		// name is not checked.
		return !TextUtils.isEmpty(id)&&!TextUtils.isEmpty(sourceWorkflowId);
	}
}
