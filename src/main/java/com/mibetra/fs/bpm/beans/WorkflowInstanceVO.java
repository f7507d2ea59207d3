/*
 * A lighter, serializable summary of a workflow instance: ids, workflow and entity names, the
 * related object, the state, lane and pending task names, the applicant and start and end times,
 * mapped by fastjson to keys M1 to M12.
 */
package com.mibetra.fs.bpm.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class WorkflowInstanceVO implements Serializable {

	/**
	 * Keys are numbered apart from WorkflowInstance: here M2 is workflowName and M11 is start,
	 * where WorkflowInstance uses M3 and M7, so the same JSON would fill different properties in
	 * each class.
	 */
	@JSONField(name = "M1")
	public String getId() {
		return id;
	}

	@JSONField(name = "M1")
	public void setId(String id) {
		this.id = id;
	}

	@JSONField(name = "M2")
	public String getWorkflowName() {
		return workflowName;
	}

	@JSONField(name = "M2")
	public void setWorkflowName(String workflowName) {
		this.workflowName = workflowName;
	}

	@JSONField(name = "M3")
	public String getEntityName() {
		return entityName;
	}

	@JSONField(name = "M3")
	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	@JSONField(name = "M4")
	public String getEntityId() {
		return entityId;
	}

	@JSONField(name = "M4")
	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	@JSONField(name = "M5")
	public String getObjectId() {
		return objectId;
	}

	@JSONField(name = "M5")
	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	@JSONField(name = "M6")
	public String getObjectName() {
		return objectName;
	}

	@JSONField(name = "M6")
	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	/**
	 * Unlike WorkflowInstance, there is no variables map or activity list, and the pending task
	 * and lane names are carried directly as strings.
	 */
	@JSONField(name = "M7")
	public InstanceState getState() {
		return state;
	}

	@JSONField(name = "M7")
	public void setState(InstanceState state) {
		this.state = state;
	}

	@JSONField(name = "M8")
	public String getLaneName() {
		return laneName;
	}

	@JSONField(name = "M8")
	public void setLaneName(String laneName) {
		this.laneName = laneName;
	}

	@JSONField(name = "M9")
	public String getTaskName() {
		return taskName;
	}

	@JSONField(name = "M9")
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	@JSONField(name = "M10")
	public String getApplicantId() {
		return applicantId;
	}

	@JSONField(name = "M10")
	public void setApplicantId(String applicantId) {
		this.applicantId = applicantId;
	}

	/**
	 * start and end are primitive longs, so a missing end reads as 0 rather than null.
	 */
	@JSONField(name = "M11")
	public long getStart() {
		return start;
	}

	@JSONField(name = "M11")
	public void setStart(long start) {
		this.start = start;
	}

	@JSONField(name = "M12")
	public long getEnd() {
		return end;
	}

	@JSONField(name = "M12")
	public void setEnd(long end) {
		this.end = end;
	}

	/** 流程实例Id */
	private String id;
	/** 流程名称 */
	private String workflowName;
	/** 对象实体名称 */
	private String entityName;
	/** 对象实体Id */
	private String entityId;
	/** 所使用对象的数据Id */
	private String objectId;
	/** 所使用对象的数据名称 */
	private String objectName;
	/** 状态 */
	private InstanceState state;
	/** 所在泳道 */
	private String laneName;
	/** 待办任务名称 */
	private String taskName;
	/** 发起人Id */
	private String applicantId;
	/** 流程开始时间 */
	private long start;
	/** 流程结束时间 */
	private long end;
}
