/*
 * Serializable workflow record: id, type, creator, creation time and the list of its steps, under
 * JSON keys M1 to M5.
 */
package com.mibetra.fs.workflow.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkFlowInfo implements Serializable {
	@JSONField(name = "M1")
	public String workFlowID;
	@JSONField(name = "M2")
	public int type;
	@JSONField(name = "M3")
	public int creatorID;
	@JSONField(name = "M4")
	public long createTime;
	@JSONField(name = "M5")
	public ArrayList<WorkFlowStepInfo> workFlowSteps;

	public WorkFlowInfo() {

	}

	/**
	 * fastjson builds instances through this constructor, matching each JSON key to the parameter
	 * with that key. The keys here must stay equal to the field keys, or values written out will
	 * not be read back. The step list is stored as passed.
	 */
	@JSONCreator
	public WorkFlowInfo(
			@JSONField(name = "M1") String workFlowID,
			@JSONField(name = "M2") int type,
			@JSONField(name = "M3") int creatorID,
			@JSONField(name = "M4") long createTime,
			@JSONField(name = "M5") ArrayList<WorkFlowStepInfo> workFlowSteps) {
		this.workFlowID = workFlowID;
		this.type = type;
		this.creatorID = creatorID;
		this.createTime = createTime;
		this.workFlowSteps = workFlowSteps;
	}
}
