/*
 * Wraps three asynchronous approval-task calls, each posting to the same service path with its own
 * method path and handing the response to the caller's callback. Arguments go out as positional
 * keys M1, M2 and so on, built with WebApiParameterList, so the key order, not the Java argument
 * order, is what the server receives. No state is kept between calls.
 */
package com.mibetra.fs.workflow.http.task;

import com.mibetra.fs.workflow.beans.ApproveTaskState;
import com.mibetra.fs.workflow.beans.PaasWorkflowPageEntity;
import com.mibetra.fs.workflow.beans.TriggerType;
import com.mibetra.fs.workflow.http.task.beans.CompleteResult;
import com.mibetra.fs.workflow.http.task.beans.GetDetailByActivityIdResult;
import com.mibetra.fs.workflow.http.task.beans.GetTasksResult;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;

public class ApproveTaskService {

    private static final String SERVICE_FOR_APPROVAL = "FHE/EM1AAPPROVAL";

    /**
     * Sends the user id, the state's type value and the page object; taskState must be non-null
     * because its type field is read while the parameters are built.
     */
    public static void getTasks(final String userId, final ApproveTaskState taskState, final PaasWorkflowPageEntity page,
                                final WebApiExecutionCallback<GetTasksResult> callback) {
        WebApiUtils.postAsync(SERVICE_FOR_APPROVAL, "MTask/GetTasks",
                WebApiParameterList.create().with("M1", userId)
                        .with("M2", taskState.type)
                        .with("M3", page),
                callback);
    }

    public static void getDetailByActivityId(String instanceId, String activityId, WebApiExecutionCallback<GetDetailByActivityIdResult> callback) {
        WebApiUtils.postAsync(SERVICE_FOR_APPROVAL, "MTask/GetDetailByActivityId",
                WebApiParameterList.create().with("M1", instanceId)
                        .with("M2", activityId),
                callback);
    }

    /**
     * The key mapping differs from the argument order: taskId goes as M1, action as M2, opinion as
     * M3, actionUid as M4, the trigger type's name as M5 and operatorId last as M6. type must be
     * non-null because its name field is read.
     */
    public static void complete(String operatorId, String taskId, String opinion, String action, String actionUid, TriggerType type, WebApiExecutionCallback<CompleteResult> callback) {
        WebApiUtils.postAsync(SERVICE_FOR_APPROVAL, "MTask/Complete",
                WebApiParameterList.create().with("M1", taskId)
                        .with("M2", action)
                        .with("M3", opinion)
                        .with("M4", actionUid)
                        .with("M5", type.name)
                        .with("M6", operatorId)
                ,callback);
    }
}
