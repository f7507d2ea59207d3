/*
 * Static wrappers that post workflow requests asynchronously under the DOMAIN path. Arguments go
 * out under positional keys M1, M2 and M3, and results come back through the caller's callback.
 */
package com.mibetra.fs.workflow.api;

import com.mibetra.fs.workflow.beans.GetWorkFlowDefinitionResult;
import com.mibetra.fs.workflow.beans.WorkFlowInfo;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;

/**
 * 工作流
 */
public class WorkFlowService {
    /**
     * Prefix shared by every request in this class.
     */
    public static final String DOMAIN = "FHE/EM1ACRM";

    /**
     * 修改工作流
     *
     * @param workflowId     工作流id
     * @param workflowName   工作流名称
     * @param workFlowInfo   流程图信息
     * @param callback       回调函数
     */
    public static void updateWorkFlow(int workflowId, String workflowName, WorkFlowInfo workFlowInfo, WebApiExecutionCallback<Object> callback) {
        // M1 carries the id, M2 the name and M3 the flow chart object. The Object callback type
        // leaves the response unmapped to any bean.
        WebApiUtils.postAsync(DOMAIN, "WorkFlow/UpdateWorkFlow",
                WebApiParameterList.create()
                        .with("M1",workflowId)
                        .with("M2",workflowName)
                        .with("M3",workFlowInfo)
                , callback);
    }

    /**
     * 获取工作流定义
     *
     * @param workflowId       工作流id
     * @param callback         回调函数
     */
    public static void getWorkFlowDefinition(int workflowId, WebApiExecutionCallback<GetWorkFlowDefinitionResult> callback) {
        // The response is parsed into GetWorkFlowDefinitionResult, whose M1 field holds the
        // WorkFlowInfo.
        WebApiUtils.postAsync(DOMAIN, "WorkFlow/GetWorkFlowDefinition",
                WebApiParameterList.create()
                        .with("M1",workflowId)
                , callback);
    }
}
