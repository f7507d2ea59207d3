/*
 * Holds one page of approval workflow instances from MInstance/Instances. datas under M1 holds the
 * entries on the page, and total under M2 is the overall count, so datas.size() can be smaller
 * than total when paging.
 */
package com.mibetra.fs.workflow.http.instance.beans;

import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.workflow.beans.TriggerType;

import java.io.Serializable;
import java.util.List;

public class InstancesResult implements Serializable{
	@JSONField(name = "M1")
	public List<MApprovalFlowInstance> datas;//M1:审批流实例列表 {M1:Id；M2:EntityId;M3:ObjectId;M4:ObjectName;M5:State(InProgress/Completed);M6:ApplicantId;M7:TriggerType;M8:ApplyTime}
	@JSONField(name = "M2")
	public int total;//M2:总数
	
	public List<MApprovalFlowInstance> getDatas() {
		return datas;
	}

	public int getTotal() {
		return total;
	}

	/**
	 * Declared as an inner, non-static class, so each instance belongs to an enclosing
	 * InstancesResult; its fields map to M1 through M12.
	 */
	public class MApprovalFlowInstance implements Serializable
	{
		@JSONField(name = "M1")
		public String instanceId;//M1
		@JSONField(name = "M2")
		public String entityId;//M2
		@JSONField(name = "M3")
		public String objectId;//M3
		@JSONField(name = "M4")
		public String objectName;//M4
		@JSONField(name = "M5")
		public String state;//M5
		/**
		 * applicantId is a String here, while the detail and simple-instance beans read their
		 * applicant id as int.
		 */
		@JSONField(name = "M6")
		public String applicantId;//M6
		@JSONField(name = "M7")
		public String triggerName;//M7 TriggerType中描述
		@JSONField(name = "M8")
		public long applyTime;//M8
		@JSONField(name = "M9")
		public String flowName;//M9
		@JSONField(name = "M10")
		public String entityName;//M10
		@JSONField(name = "M11")
		public long endTime;//M11
		@JSONField(name = "M12")
		public long modifyTime;//M12
		
		public String getInstanceId() {
			return instanceId;
		}
		public String getEntityId() {
			return entityId;
		}
		public String getObjectId() {
			return objectId;
		}
		public String getObjectName() {
			return objectName;
		}
		public String getState() {
			return state;
		}
		public String getApplicantId() {
			return applicantId;
		}
		public String getTriggerName() {
			return triggerName;
		}
		/**
		 * Computed from triggerName on each call; triggerName holds the TriggerType description
		 * text, not its name.
		 */
		public TriggerType getTriggerType(){
			return TriggerType.getTypeByDesc(triggerName);
		}
		public long getApplyTime() {
			return applyTime;
		}
		public String getFlowName() {
			return flowName;
		}
		public String getEntityName() {
			return entityName;
		}
		public long getEndTime() {
			return endTime;
		}
		public long getModifyTime() {
			return modifyTime;
		}
		
		
	}
}
