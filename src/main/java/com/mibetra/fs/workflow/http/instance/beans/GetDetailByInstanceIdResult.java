/*
 * Holds the detail of one approval workflow instance returned for MInstance/GetDetailByInstanceId.
 * Top-level fields map to keys M1 to M15. M14 carries MApprovalTask entries, each with its own
 * MApprovalOpinion and TransferInfo lists, and M13 carries MMoreOption entries. Fields are public
 * and annotated directly. The getters add derived views: enum lookups for trigger type and task
 * state, and has-checks that treat a null list the same as an empty one.
 */
package com.mibetra.fs.workflow.http.instance.beans;

import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.workflow.beans.ApproveTaskState;
import com.mibetra.fs.workflow.beans.TriggerType;

import java.io.Serializable;
import java.util.List;

/**
 * 审批流实例详情
 */
public class GetDetailByInstanceIdResult implements Serializable{
	@JSONField(name = "M1")
	public String id;// "M1": "b314865d-2d64-4677-86cd-09f9faaa0798",
	@JSONField(name = "M2")
	public String state;// "M2": "InProgress",
	@JSONField(name = "M3")
	public int applicantId;// "M3": 1000,
	@JSONField(name = "M4")
	public String entityId;// "M4": "1be9567b-ad9e-41b4-a796-8bb4fb999b09",
	@JSONField(name = "M5")
	public String entityName;// "M5": "SO'sHahaha",
	@JSONField(name = "M6")
	public String objectId;// "M6": "dc9ad806-5187-4856-9124-1597e6eeb1fb",
	@JSONField(name = "M7")
	public String objectName;// "M7": "HahaDc",//对象名，比如Sale是销售订单1234
	@JSONField(name = "M8")
	public String triggerName;// "M8": "PaaS_",//触发类型，已经处理为中文描述
	@JSONField(name = "M9")
	public long applyTime;// "M9": 1428672044805,
	@JSONField(name = "M10")
	public long lastModifyTime;// "M10": 1428672044805,
	@JSONField(name = "M11")
	public String workFlowName;// "M11": "订单估价审批流",
	/**
	 * The sample shows 0 for an instance whose state is still InProgress.
	 */
	@JSONField(name = "M12")
	public long endTime;// "M12": 0,
	@JSONField(name = "M13")
	public List<MMoreOption> moreOptions;// "M13": null,
	@JSONField(name = "M14")
	public List<MApprovalTask> tasks;// "M14": [ ],
	@JSONField(name = "M15")
	public String instanceName;// "M15": "HahaDc",
	
	
	public String getId() {
		return id;
	}

	/**
	 * 审批流实例状态
	 * @see ApproveTaskState
	 */
	public String getState() {
		return state;
	}

	public int getApplicantId() {
		return applicantId;
	}

	public String getEntityId() {
		return entityId;
	}

	public String getEntityName() {
		return entityName;
	}

	public String getObjectId() {
		return objectId;
	}

	public String getObjectName() {
		return objectName;
	}
	/**
	 * 触发方式
	 * @see TriggerType
	 */
	public String getTriggerName() {
		return triggerName;
	}
	
	/**
	 * Not stored: each call looks the enum up from the description text in triggerName. The result
	 * therefore depends on that text matching a TriggerType description.
	 */
	public TriggerType getTriggerType()
	{
		return TriggerType.getTypeByDesc(triggerName) ;
	}

	public long getApplyTime() {
		return applyTime;
	}

	public long getLastModifyTime() {
		return lastModifyTime;
	}

	public String getWorkFlowName() {
		return workFlowName;
	}

	public long getEndTime() {
		return endTime;
	}

	public List<MMoreOption> getMoreOptions() {
		return moreOptions;
	}
	/**
	 * True only when the list is present and has at least one element. A null M13, as in the
	 * sample, gives false, so callers need no separate null check.
	 */
	public boolean hasMoreOptions(){
		return moreOptions != null && !moreOptions.isEmpty();
	}
	/**
	 * 审批任务列表
	 */
	public List<MApprovalTask> getTasks() {
		return tasks;
	}

	public String getInstanceName() {
		return instanceName;
	}

	/**
	 * One task of the instance. state is kept as the raw name string, and getApproveTaskState
	 * converts it through ApproveTaskState.getStateByName on every call.
	 */
	public static class MApprovalTask implements Serializable
	{
		@JSONField(name = "M1")
		public String id;// "M1": "af5bd6d0-7af5-4304-a97c-5a75a563b339",
		@JSONField(name = "M2")
		public String type;// "M2": "ApproveTask",
		@JSONField(name = "M3")
		public String state;// "M3": "InProgress", //BackToApplicant, CancelApprove, Completed,InvalidClose,
		@JSONField(name = "M4")
		public List<MApprovalOpinion> opinions;// "M4": [], 已处理的意见
		@JSONField(name = "M5")
		public List<String> candidateIds;// "M5": [ "1000" ], 当前候选人
		@JSONField(name = "M6")
		public String errMsg;// "M6": null,
		@JSONField(name = "M7")
		public long createTime;// "M7": 1428540399135,
		@JSONField(name = "M8")
		public long modifyTime;// "M8": 1428540399135,
		@JSONField(name = "M9")
		public String activityId;// "M9": "tasknode1274881599-0000000002-2",
		@JSONField(name = "M10")
		public List<TransferInfo> transferInfos;// "M10": null,  转交记录
		@JSONField(name = "M11")
		public List<Integer> uncompletedPersons;// "M11": null, 未完成的会签人
		
		/**
		 * 意见 M1:userId;M2:actionType;M3:opinion;M4:replyTime
		 */
		public static class MApprovalOpinion implements Serializable
		{
			@JSONField(name = "M1")
			public String userId;// 审批人ID
			@JSONField(name = "M2")
			public String actionType;// 审批方式
			@JSONField(name = "M3")
			public String opinion;// 意见
			@JSONField(name = "M4")
			public long replyTime;// 审批时间
			public String getUserId() {
				return userId;
			}
			public String getActionType(){
				return actionType;
			}
			public String getOpinion() {
				return opinion;
			}
			public long getReplyTime() {
				return replyTime;
			}
		}
		
		/**
		 * 转交<br/>
		 * M1:originPersons；M2:targetPersons；M3:createTime；M4:操作人（转交人）
		 */
		public static class TransferInfo implements Serializable
		{
			@JSONField(name = "M1")
			public List<Integer> originPersons;// 源人员
			@JSONField(name = "M2")
			public List<Integer> targetPersons;// 转交人员
			@JSONField(name = "M3")
			public long createTime;// 转交时间
			@JSONField(name = "M4")
			public int operator;// 转交人
		}

		public String getId() {
			return id;
		}

		/**
		 * 
		 * @return 任务类型
		 */
		public String getType() {
			return type;
		}

		/**
		 * 当前任务状态
		 * @see ApproveTaskState
		 */
		public String getState() {
			return state;
		}
		
		public ApproveTaskState getApproveTaskState(){
			return ApproveTaskState.getStateByName(state);
		}

		public List<MApprovalOpinion> getOpinions() {
			return opinions;
		}

		public List<String> getCandidateIds() {
			return candidateIds;
		}
		/**
		 * Same null-or-empty rule as hasMoreOptions: ["1000"] gives true, while null or [] give
		 * false.
		 */
		public boolean hasCandidateIds()
		{
			return candidateIds != null && !candidateIds.isEmpty() ;
		}

		public String getErrMsg() {
			return errMsg;
		}

		public long getCreateTime() {
			return createTime;
		}

		public long getModifyTime() {
			return modifyTime;
		}

		public String getActivityId() {
			return activityId;
		}
		
		/**
		 * transferInfos and uncompletedPersons are public with no getter, so callers read the
		 * fields directly. Both checks return false for null as well as for an empty list.
		 */
		public boolean hasTransferInfoList(){
			return transferInfos != null && !transferInfos.isEmpty();
		}
		
		public boolean hasUncompletedPersons(){
			return uncompletedPersons != null && !uncompletedPersons.isEmpty();
		}
	}
	/**
	 * MoreOption:M1:id M2:name
	 */
	public static class MMoreOption implements Serializable
	{
		/**
		 * Only name has a getter; id is read through the public field.
		 */
		@JSONField(name = "M1")
		public String id;// 更多选项id
		@JSONField(name = "M2")
		public String name;// 更多选项名字
		
		public String getName() {
			return name;
		}
	}
}
