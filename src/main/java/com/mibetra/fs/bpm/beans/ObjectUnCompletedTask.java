/*
 * Carries one pending workflow task as a serializable record: workflow, task and lane names and
 * ids, its state and execution type, ownership and timeout flags, and create and start times. It
 * only holds data; fastjson maps its sixteen properties to keys M1 to M16 through annotations on
 * each getter and setter pair.
 */
package com.mibetra.fs.bpm.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ObjectUnCompletedTask implements Serializable {

	/**
	 * Until a setter runs, these fields and those below keep Java defaults: null for strings and
	 * enums, false for flags, 0 for times and the int id.
	 */
	private String workflowName, taskId, taskName, description;
	private TaskState state;
	private boolean isTaskOwner;
	private long createTime;
	private long startTime;

	@JSONField(name = "M1")
	public String getWorkflowName() {
		return workflowName;
	}
	
	@JSONField(name = "M1")
	public void setWorkflowName(String workflowName) {
		this.workflowName = workflowName;
	}
	
	@JSONField(name = "M2")
	public String getTaskId() {
		return taskId;
	}
	
	@JSONField(name = "M2")
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	
	@JSONField(name = "M3")
	public String getTaskName() {
		return taskName;
	}
	
	@JSONField(name = "M3")
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
	
	@JSONField(name = "M4")
	public String getDescription() {
		return description;
	}
	
	@JSONField(name = "M4")
	public void setDescription(String description) {
		this.description = description;
	}
	
	@JSONField(name = "M5")
	public TaskState getState() {
		return state;
	}
	
	@JSONField(name = "M5")
	public void setState(TaskState state) {
		this.state = state;
	}
	
	/**
	 * The boolean accessors follow bean naming, isTaskOwner and setTaskOwner, and the annotation
	 * fixes the JSON key to M6 whatever name the bean rules would derive.
	 */
	@JSONField(name = "M6")
	public boolean isTaskOwner() {
		return isTaskOwner;
	}
	
	@JSONField(name = "M6")
	public void setTaskOwner(boolean isTaskOwner) {
		this.isTaskOwner = isTaskOwner;
	}
	
	@JSONField(name = "M7")
	public long getCreateTime() {
		return createTime;
	}
	
	@JSONField(name = "M7")
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	
	/**
	 * Unlike the other ids here, which are strings, the activity instance id is an int.
	 */
	@JSONField(name = "M8")
	public int getActivityInstanceId() {
		return activityInstanceId;
	}
	
	@JSONField(name = "M8")
	public void setActivityInstanceId(int activityInstanceId) {
		this.activityInstanceId = activityInstanceId;
	}

	@JSONField(name = "M9")
	public String getInstanceId() {
		return instanceId;
	}
	
	@JSONField(name = "M9")
	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}
	
	@JSONField(name = "M10")
	public boolean isTimeout() {
		return isTimeout;
	}
	
	@JSONField(name = "M10")
	public void setTimeout(boolean isTimeout) {
		this.isTimeout = isTimeout;
	}
	
	/**
	 * Execution type is held as an ExecutionTypeEnum, whereas MTaskLog keeps its execution type as
	 * a plain string.
	 */
	@JSONField(name = "M11")
	public ExecutionTypeEnum getExecutionType() {
		return executionType;
	}
	
	@JSONField(name = "M11")
	public void setExecutionType(ExecutionTypeEnum executionType) {
		this.executionType = executionType;
	}

	@JSONField(name = "M12")
	public String getRelatedEntityId() {
		return relatedEntityId;
	}
	
	@JSONField(name = "M12")
	public void setRelatedEntityId(String relatedEntityId) {
		this.relatedEntityId = relatedEntityId;
	}

	@JSONField(name = "M13")
	public String getLaneName() {
		return laneName;
	}
	
	@JSONField(name = "M13")
	public void setLaneName(String laneName) {
		this.laneName = laneName;
	}
	
	/**
	 * startTime is a separate long from createTime under M7; each is set on its own and nothing
	 * here relates them.
	 */
	@JSONField(name = "M14")
	public long getStartTime() {
		return startTime;
	}
	
	@JSONField(name = "M14")
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	@JSONField(name = "M15")
	public boolean isBelongToCurrentObj() {
		return belongToCurrentObj;
	}

	@JSONField(name = "M15")
	public void setBelongToCurrentObj(boolean belongToCurrentObj) {
		this.belongToCurrentObj = belongToCurrentObj;
	}

	@JSONField(name = "M16")
	public String getLaneId() {
		return laneId;
	}

	@JSONField(name = "M16")
	public void setLaneId(String laneId) {
		this.laneId = laneId;
	}



	/**
	 * These fields are declared after the accessors that use them, which Java allows; their keys
	 * run from M8 up to M16, while startTime, declared at the top, uses M14.
	 */
	private int activityInstanceId;
	private String instanceId;
	private boolean isTimeout;
	private ExecutionTypeEnum executionType;
	private String relatedEntityId;
	private String laneName;
	private String laneId;
	private boolean belongToCurrentObj;
}
