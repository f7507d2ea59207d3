/*
 * Holds the response of MInstance/GetInstancesByObjectId. The instance list for one object comes
 * under JSON key M1, and each entry is an MSimpleInstance whose properties map to keys M1 through
 * M10. fastjson JSONField annotations sit on both the getter and the setter of every property. The
 * two names must match, or writing and reading would use different keys.
 */
package com.mibetra.fs.workflow.http.instance.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * WebApiUtils.postAsync("FHE/EM1AAPPROVAL", "MInstance/GetInstancesByObjectId", parameterArray, callback)
 * 
 */
public class GetApproveInstancesByObjectIdResult implements Serializable {
	/**
	 * Null until setSimpleInstances is called.
	 */
	private List<MSimpleInstance> simpleInstances;

	@JSONField(name = "M1")
	public List<MSimpleInstance> getSimpleInstances() {
		return simpleInstances;
	}

	@JSONField(name = "M1")
	public void setSimpleInstances(List<MSimpleInstance> simpleInstances) {
		this.simpleInstances = simpleInstances;
	}

	@Override
	public String toString() {
		return "GetApproveInstancesByObjectIdResult{" + "simpleInstances=" + simpleInstances
				+ '}';
	}

	/**
	 * One instance summary from the list. modifyTime, createTime and endTime are long values that
	 * stay 0 until set. state and triggerType arrive as plain strings, not enum values.
	 */
	public static class MSimpleInstance implements Serializable {
		private String instanceName;
		private int applicantId;
		private long modifyTime;
		private String state;
		private String triggerType;
		private String triggerTypeName;
		private long createTime;
		private String instanceId;
		private long endTime;
		private String workflowName;

		@JSONField(name = "M1")
		public String getInstanceName() {
			return instanceName;
		}

		@JSONField(name = "M1")
		public void setInstanceName(String instanceName) {
			this.instanceName = instanceName;
		}

		@JSONField(name = "M2")
		public int getApplicantId() {
			return applicantId;
		}

		@JSONField(name = "M2")
		public void setApplicantId(int applicantId) {
			this.applicantId = applicantId;
		}

		@JSONField(name = "M3")
		public long getModifyTime() {
			return modifyTime;
		}

		@JSONField(name = "M3")
		public void setModifyTime(long modifyTime) {
			this.modifyTime = modifyTime;
		}

		@JSONField(name = "M4")
		public String getState() {
			return state;
		}

		@JSONField(name = "M4")
		public void setState(String state) {
			this.state = state;
		}

		@JSONField(name = "M5")
		public String getTriggerType() {
			return triggerType;
		}

		@JSONField(name = "M5")
		public void setTriggerType(String triggerType) {
			this.triggerType = triggerType;
		}

		@JSONField(name = "M6")
		public String getTriggerTypeName() {
			return triggerTypeName;
		}

		@JSONField(name = "M6")
		public void setTriggerTypeName(String triggerTypeName) {
			this.triggerTypeName = triggerTypeName;
		}

		@JSONField(name = "M7")
		public long getCreateTime() {
			return createTime;
		}

		@JSONField(name = "M7")
		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}

		@JSONField(name = "M8")
		public String getInstanceId() {
			return instanceId;
		}

		@JSONField(name = "M8")
		public void setInstanceId(String instanceId) {
			this.instanceId = instanceId;
		}

		@JSONField(name = "M9")
		public long getEndTime() {
			return endTime;
		}

		@JSONField(name = "M9")
		public void setEndTime(long endTime) {
			this.endTime = endTime;
		}

		@JSONField(name = "M10")
		public String getWorkflowName() {
			return workflowName;
		}

		@JSONField(name = "M10")
		public void setWorkflowName(String workflowName) {
			this.workflowName = workflowName;
		}

		@Override
		public String toString() {
			// The text covers the fields up to instanceId; endTime and workflowName are not
			// included.
			return "MSimpleInstance{" + "instanceName='" + instanceName + '\''
					+ ", applicantId=" + applicantId + ", modifyTime=" + modifyTime + ", state='"
					+ state + '\'' + ", triggerType='" + triggerType + '\''
					+ ", triggerTypeName='" + triggerTypeName + '\'' + ", createTime="
					+ createTime + ", instanceId='" + instanceId + '\'' + '}';
		}

	}
}
