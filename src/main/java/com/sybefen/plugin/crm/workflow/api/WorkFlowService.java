/*
 * Sends the two workflow requests to the web API. Each one is an asynchronous post to the same
 * controller, with positional parameters named M1, M2 and M3. Results and errors reach the caller
 * only through the supplied callback, so neither method returns a value or waits for the reply.
 */
package com.sybefen.plugin.crm.workflow.api;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.workflow.beans.GetWorkFlowDefinitionResult;
import com.sybefen.plugin.crm.workflow.beans.WorkFlowInfo;

public class WorkFlowService {

    private static final String API_CONTROLLER = "FHE/EM1ACRM";
    private static final String GET_WORK_FLOW_DEFINITION_ACTION = "WorkFlow/GetWorkFlowDefinition";
    private static final String UPDATE_WORK_FLOW_ACTION = "WorkFlow/UpdateWorkFlow";

    /**
     * Fetches the definition of one kind of workflow. The type goes out as M1, and the reply is
     * parsed into GetWorkFlowDefinitionResult for the callback.
     */
    public static void getWorkFlowDefinition(int type, WebApiExecutionCallback<GetWorkFlowDefinitionResult> callback) {

        final WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", type);

        WebApiUtils.postAsync(API_CONTROLLER, GET_WORK_FLOW_DEFINITION_ACTION, parameterList, callback);
    }

    /**
     * Saves an edited definition. M1 is the type, M2 the workflow ID and M3 the whole WorkFlowInfo
     * with its steps.
     */
    public static void updateWorkFlow(int type, String workFlowID, WorkFlowInfo workFlowInfo, WebApiExecutionCallback<Object> callback) {

        final WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", type)
                .with("M2", workFlowID)
                .with("M3", workFlowInfo);

        WebApiUtils.postAsync(API_CONTROLLER, UPDATE_WORK_FLOW_ACTION, parameterList, callback);
    }
}
