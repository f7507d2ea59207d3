/*
 * Holds a full workflow instance as a serializable record: ids for the instance, workflow,
 * template and tenant, names, start and end times, a duration, a variables map, the list of
 * activity instances, the related entity and object, the state and the applicant. All sixteen
 * properties are read and written through annotated getters and setters that fastjson maps to keys
 * M1 to M16; no method computes anything.
 */
package com.mibetra.fs.bpm.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class WorkflowInstance implements Serializable {

	/**
	 * Duration is kept as a String while start and end are long values; nothing here derives one
	 * from the others, so setting start or end leaves duration unchanged.
	 */
	private String id, sourceWorkflowId, workflowName, workflowDescription, workflowId,
			tenantId, duration;
	private long start, end;
	/**
	 * Java serialization of this object works only if the map, the list and every value and
	 * element in them are serializable too; otherwise writeObject throws NotSerializableException.
	 */
	private Map<String, Object> variables;
	private List<ActivityInstance> activityInstances;
	private String entityId;

	private String objectId;
	private String objectName;
	private InstanceState state;
	private String applicantId;
	
	@JSONField(name = "M1")
	public String getId() {
		return id;
	}
	
	@JSONField(name = "M1")
	public void setId(String id) {
		this.id = id;
	}
	
	@JSONField(name = "M2")
	public String getSourceWorkflowId() {
		return sourceWorkflowId;
	}
	
	@JSONField(name = "M2")
	public void setSourceWorkflowId(String sourceWorkflowId) {
		this.sourceWorkflowId = sourceWorkflowId;
	}
	
	@JSONField(name = "M3")
	public String getWorkflowName() {
		return workflowName;
	}
	
	@JSONField(name = "M3")
	public void setWorkflowName(String workflowName) {
		this.workflowName = workflowName;
	}
	
	@JSONField(name = "M4")
	public String getWorkflowDescription() {
		return workflowDescription;
	}
	
	@JSONField(name = "M4")
	public void setWorkflowDescription(String workflowDescription) {
		this.workflowDescription = workflowDescription;
	}
	
	@JSONField(name = "M5")
	public String getWorkflowId() {
		return workflowId;
	}
	
	@JSONField(name = "M5")
	public void setWorkflowId(String workflowId) {
		this.workflowId = workflowId;
	}
	
	@JSONField(name = "M6")
	public String getTenantId() {
		return tenantId;
	}
	
	@JSONField(name = "M6")
	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
	
	@JSONField(name = "M7")
	public long getStart() {
		return start;
	}
	
	@JSONField(name = "M7")
	public void setStart(long start) {
		this.start = start;
	}
	
	@JSONField(name = "M8")
	public long getEnd() {
		return end;
	}
	
	@JSONField(name = "M8")
	public void setEnd(long end) {
		this.end = end;
	}
	
	/**
	 * The getter returns the stored map and the setter keeps the caller's reference, so changes
	 * made through either side show up in this instance; the same holds for activityInstances.
	 */
	@JSONField(name = "M9")
	public Map<String, Object> getVariables() {
		return variables;
	}
	
	@JSONField(name = "M9")
	public void setVariables(Map<String, Object> variables) {
		this.variables = variables;
	}
	
	/**
	 * Keys do not follow field order: M10 is duration, placed between variables and
	 * activityInstances.
	 */
	@JSONField(name = "M10")
	public String getDuration() {
		return duration;
	}
	
	@JSONField(name = "M10")
	public void setDuration(String duration) {
		this.duration = duration;
	}
	
	@JSONField(name = "M11")
	public List<ActivityInstance> getActivityInstances() {
		return activityInstances;
	}
	
	@JSONField(name = "M11")
	public void setActivityInstances(List<ActivityInstance> activityInstances) {
		this.activityInstances = activityInstances;
	}
	
	@JSONField(name = "M12")
	public String getEntityId() {
		return entityId;
	}
	
	@JSONField(name = "M12")
	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	@JSONField(name = "M13")
	public String getObjectId() {
		return objectId;
	}
	
	@JSONField(name = "M13")
	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}
	
	@JSONField(name = "M14")
	public String getObjectName() {
		return objectName;
	}
	
	@JSONField(name = "M14")
	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	@JSONField(name = "M15")
	public InstanceState getState() {
		return state;
	}

	@JSONField(name = "M15")
	public void setState(InstanceState state) {
		this.state = state;
	}

	@JSONField(name = "M16")
	public String getApplicantId() {
		return applicantId;
	}

	@JSONField(name = "M16")
	public void setApplicantId(String applicantId) {
		this.applicantId = applicantId;
	}

}
