/*
 * Holds the MInstance/Progress response for one object. M1 is the instance with its current tasks,
 * and M2 lists the function rights that tell which action buttons to show. MInstanceResult keeps
 * the raw state and trigger strings and derives the TriggerType on demand. Each MTaskDetail
 * derives its ApproveTaskState the same way. MFunctionRight also offers four prebuilt constants,
 * each pairing a function number with right 1.
 */
package com.mibetra.fs.workflow.http.instance.beans;

import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.workflow.beans.ApproveTaskState;
import com.mibetra.fs.workflow.beans.TriggerType;

import java.io.Serializable;
import java.util.List;

public class ProgressResult implements Serializable{
	@JSONField(name = "M1")
	public MInstanceResult instance;
	@JSONField(name = "M2")
	public List<MFunctionRight> functionRights;
	
	public MInstanceResult getInstance() {
		return instance;
	}

	public List<MFunctionRight> getFunctionRights() {
		return functionRights;
	}

	public class MInstanceResult implements Serializable{
		
		@JSONField(name = "M1")
		public String id;
		@JSONField(name = "M2")
		public String state;
		/**
		 * Both triggerType and triggerName are kept, but getTriggerType derives its value from
		 * triggerName, not from this field.
		 */
		@JSONField(name = "M3")
		public String triggerType;
		
		@JSONField(name = "M4")
		public String triggerName;
		
		/**
		 * Exposed as isHasMoreTask, following bean naming for a boolean property.
		 */
		@JSONField(name = "M5")
		public boolean hasMoreTask;
		
		/**
		 * MTaskDetail[M1:taskDetail Id;M2:taskType
		 * (ApproveTask/FillInTask);M3:assigneePerson
		 * (List<Integer>);M4:State;M5:activity id;M6:errMsg;M7:modify time]
		 */
		public class MTaskDetail implements Serializable
		{
			@JSONField(name = "M1")
			public String id;
			@JSONField(name = "M2")
			public String type;
			@JSONField(name = "M3")
			public List<Integer> assigneePerson;
			@JSONField(name = "M4")
			public String state;
			@JSONField(name = "M5")
			public String activityId;
			@JSONField(name = "M6")
			public String errMsg;
			@JSONField(name = "M7")
			public long modifyTime;
			public String getId() {
				return id;
			}
			public String getType() {
				return type;
			}
			public List<Integer> getAssigneePerson() {
				return assigneePerson;
			}
			public String getState() {
				return state;
			}
			/**
			 * Converts the raw state string through ApproveTaskState.getStateByName on each call;
			 * nothing is cached.
			 */
			public ApproveTaskState getApproveTaskState(){
				return ApproveTaskState.getStateByName(state);
			}
			public String getActivityId() {
				return activityId;
			}
			public String getErrMsg() {
				return errMsg;
			}
			public long getModifyTime() {
				return modifyTime;
			}
			
		}
		
		/**
		 * curTasks under M6 lists the tasks open now. Each MTaskDetail's assigneePerson holds
		 * integer ids, unlike the string candidateIds of the detail bean.
		 */
		@JSONField(name = "M6")
		public List<MTaskDetail> curTasks;
		@JSONField(name = "M7")
		public String workFlowName;
		
		public String getId() {
			return id;
		}

		public String getState() {
			return state;
		}

		public TriggerType getTriggerType() {
			return TriggerType.getTypeByDesc(triggerName);
		}

		public String getTriggerName() {
			return triggerName;
		}

		public boolean isHasMoreTask() {
			return hasMoreTask;
		}

		public List<MTaskDetail> getCurTasks() {
			return curTasks;
		}
		/**
		 * True only for a non-null, non-empty curTasks, so a progress with no current task gives
		 * false whether M6 was null or empty.
		 */
		public boolean hasCurrTaks(){
			return curTasks != null && !curTasks.isEmpty();
		}

		public String getWorkFlowName() {
			return workFlowName;
		}

	}
	
	/**
	 * 0 Default 1 Show 表示这个按钮是需要显示给用户的
	 */
	public static class MFunctionRight implements Serializable{
		//  "取消": "110001-Cancel",
		//  "确认": "110004-Confirm",
		//  "拒绝": "110005-Reject",
		//  "变更审批人": "110006-Change",
		public static MFunctionRight PAAS_Workflow_Cancel = new MFunctionRight(110001, 1, "审批流取消");
		public static MFunctionRight PAAS_Workflow_Confirm = new MFunctionRight(110004, 1, "审批确认");
		public static MFunctionRight PAAS_Workflow_Reject = new MFunctionRight(110005, 1, "审批拒绝");
		public static MFunctionRight PAAS_Workflow_Change = new MFunctionRight(110006, 1, "变更审批人");
		
		/**
		 * functionNo identifies the action, and right says whether to show it. The constants above
		 * use 110001, 110004, 110005 and 110006, all with right 1.
		 */
		@JSONField(name = "M1")
		public int functionNo;
		@JSONField(name = "M2")
		public int right;

		/**
		 * Leaves functionNo and right at 0, the default right value.
		 */
		public MFunctionRight() {
			
		}
		
		/**
		 * tip is not stored in any field; only functionNo and right are set.
		 */
		public MFunctionRight(int functionNo, int right,String tip) {
			this.functionNo = functionNo;
			this.right = right;
		}
		public int getFunctionNo() {
			return functionNo;
		}
		public int getRight() {
			return right;
		}
		
		
	}

}
