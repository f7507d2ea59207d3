/*
 * Wraps the reply to the definition request; fastjson maps the reply's M1 field to the workflow
 * definition through the annotated constructor.
 */
package com.sybefen.plugin.crm.workflow.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class GetWorkFlowDefinitionResult {

    // 工作流定义记录
    @JSONField(name = "M1")
    public WorkFlowInfo workFlowInfo;

    public GetWorkFlowDefinitionResult () {

    }

    @JSONCreator
    public GetWorkFlowDefinitionResult(@JSONField(name = "M1") WorkFlowInfo workFlowInfo) {
        this.workFlowInfo = workFlowInfo;
    }
}
