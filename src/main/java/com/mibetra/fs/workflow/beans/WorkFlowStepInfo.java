/*
 * Serializable approval step: id, approver type and id, level, creation time and a stopped flag,
 * under JSON keys M1 to M6. Instances come from JSON through the annotated constructor, or are
 * copied from a WorkFlowDataInfo.
 */
package com.mibetra.fs.workflow.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.WorkFlowDataInfo;

import java.io.Serializable;

public class WorkFlowStepInfo implements Serializable {
	@JSONField(name = "M1")
	public String workFlowStepID;
	@JSONField(name = "M2")
	public int approverType;
	@JSONField(name = "M3")
	public int approverID;
	@JSONField(name = "M4")
	public int level;
	@JSONField(name = "M5")
	public long createTime;
	@JSONField(name = "M6")
	public boolean isApproverStopped;

	/**
	 * Values expected in approverType.
	 */
	public static final int APPROVER_TYPE_EMP = 1;
	public static final int APPROVER_TYPE_FINANCE = 2;
	public static final int APPROVER_TYPE_MANAGER = 3;

	public WorkFlowStepInfo() {

	}

	/**
	 * Creator used by fastjson. Each parameter key must match its field key so a step written to
	 * JSON reads back the same.
	 */
	@JSONCreator
	public WorkFlowStepInfo(@JSONField(name = "M1") String workFlowStepID,
			@JSONField(name = "M2") int approverType,
			@JSONField(name = "M3") int approverID,
			@JSONField(name = "M4") int level,
			@JSONField(name = "M5") long createTime,
			@JSONField(name = "M6") boolean isApproverStopped) {
		this.workFlowStepID = workFlowStepID;
		this.approverType = approverType;
		this.approverID = approverID;
		this.level = level;
		this.createTime = createTime;
		this.isApproverStopped = isApproverStopped;
	}

	/**
	 * Copies only approver type, approver id, level and creation time. workFlowStepID stays null
	 * and isApproverStopped stays false. A null dataInfo throws NullPointerException.
	 */
	public WorkFlowStepInfo(WorkFlowDataInfo dataInfo) {
		this.approverType = dataInfo.approverType;
		this.approverID = dataInfo.approverID;
		this.level = dataInfo.level;
		this.createTime = dataInfo.createTime;
	}

}
