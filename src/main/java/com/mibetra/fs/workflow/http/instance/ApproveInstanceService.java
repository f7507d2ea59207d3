/*
 * Static wrappers for the approval-instance actions of FHE/EM1AAPPROVAL. Each method builds a
 * WebApiParameterList whose positional keys M1, M2 and so on carry its arguments, then passes the
 * controller, action path, parameters and callback to WebApiUtils.postAsync. No state is kept
 * between calls, so the methods can be called in any order. The callback's type parameter names
 * the bean each action's response is read into. Instance lists, detail, progress and cancel use
 * MInstance actions, while reassigning a task's handlers uses MTask/ChangeTaskHandler.
 */
package com.mibetra.fs.workflow.http.instance;

import com.mibetra.fs.workflow.beans.ApproveTaskState;
import com.mibetra.fs.workflow.beans.PaasWorkflowPageEntity;
import com.mibetra.fs.workflow.beans.TriggerType;
import com.mibetra.fs.workflow.http.instance.beans.CancelResult;
import com.mibetra.fs.workflow.http.instance.beans.ChangeTaskHandlerResult;
import com.mibetra.fs.workflow.http.instance.beans.GetApproveInstancesByObjectIdResult;
import com.mibetra.fs.workflow.http.instance.beans.GetDetailByInstanceIdResult;
import com.mibetra.fs.workflow.http.instance.beans.InstancesResult;
import com.mibetra.fs.workflow.http.instance.beans.ProgressResult;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;

import java.util.List;

public class ApproveInstanceService {
	/**
	 * 我发起的/我待处理的审批：<br/>
	 * MInstance/Instances M1:String-Id M2:State M3:分页信息
	 */
	public static void getInstances(String Id, ApproveTaskState state,
			PaasWorkflowPageEntity pageEntity,
			WebApiExecutionCallback<InstancesResult> callBack) {
		// state is sent as its type value, not the enum itself, so a null state throws
		// NullPointerException before any request is made. pageEntity goes under M3 as a whole
		// object.
		WebApiUtils.postAsync(
				"FHE/EM1AAPPROVAL",
				"MInstance/Instances",
				WebApiParameterList.create().with("M1", Id)
						.with("M2", state.type).with("M3", pageEntity),
				callBack);
	}

	/**
	 * 审批流实例详情：<br/>
	 * MInstance/GetDetailByInstanceId M1:String-审批流实例Id
	 * 
	 * @param instanceId
	 * @param callBack
	 */
	public static void getDetailByInstanceId(String instanceId,
			WebApiExecutionCallback<GetDetailByInstanceIdResult> callBack) {
		// Only the instance id is sent; the response fills the full GetDetailByInstanceIdResult
		// tree of tasks, opinions and transfers.
		WebApiUtils.postAsync("FHE/EM1AAPPROVAL",
				"MInstance/GetDetailByInstanceId",
				WebApiParameterList.create().with("M1", instanceId), callBack);
	}

	/**
	 * 审批流实例及当前任务进展页面：<br/>
	 * MInstance/Progress
	 * 
	 * @param entityId
	 * @param objectId
	 * @param callBack
	 */
	public static void getProgress(String entityId,String objectId,WebApiExecutionCallback<ProgressResult> callBack){
		// Progress is looked up by entity id (M1) and object id (M2), not by instance id as in
		// getDetailByInstanceId.
		WebApiUtils.postAsync("FHE/EM1AAPPROVAL",
				"MInstance/Progress",
				WebApiParameterList.create().with("M1", entityId).with("M2", objectId),
				callBack);
	}
	
	/**
	 * 取消审批流：<br/>
	 * MInstance/Cancel M1:String-instanceId M2:String-operId M3:triggerType name M4:String-reason
	 * 
	 * @param instanceId
	 * @param operatorId
	 * @param triggerType
	 * @param reason
	 * @param callBack
	 */
	public static void cancel(String instanceId, String operatorId,TriggerType triggerType,String reason, 
			WebApiExecutionCallback<CancelResult> callBack){
		// triggerType is sent by its name field, so a null triggerType throws NullPointerException
		// here and nothing is posted. The ids and reason are passed as given.
		WebApiUtils.postAsync("FHE/EM1AAPPROVAL",
				"MInstance/Cancel",
				WebApiParameterList.create().with("M1", instanceId).with("M2", operatorId)
								  .with("M3", triggerType.name).with("M4", reason),callBack);
	}
	
	/**
	 * 审批流列表接口 <br/>
	 * 获取某个对象的所有审批<br/>
	 * M1:entityId M2:objectId<br/>
	 * 
	 * @param entityId
	 * @param objectId
	 * @param callBack
	 */
	public static void getInstancesByObjectId(String entityId,String objectId,
				WebApiExecutionCallback<GetApproveInstancesByObjectIdResult> callBack){
		// Takes the same M1/M2 pair as getProgress, but returns every instance for that object
		// rather than the current progress.
		WebApiUtils.postAsync("FHE/EM1AAPPROVAL",
				"MInstance/GetInstancesByObjectId",
				WebApiParameterList.create().with("M1", entityId).with("M2", objectId),
				callBack);
	}
	
	/**
	 * MTask/ChangeTaskHandler<br/>
	 * 审批途中动态修改节点处理人<br/>
	 * M1:taskId M2:personList
	 */
	public static void changeTaskHandler(String taskId,List<Integer> personIds,
			WebApiExecutionCallback<ChangeTaskHandlerResult> callBack){
		// personIds goes under M2 as the list itself, giving the new handlers for the task named
		// in M1.
		WebApiUtils.postAsync("FHE/EM1AAPPROVAL",
				"MTask/ChangeTaskHandler",
				WebApiParameterList.create().with("M1", taskId).with("M2", personIds),
				callBack);
	}
}
