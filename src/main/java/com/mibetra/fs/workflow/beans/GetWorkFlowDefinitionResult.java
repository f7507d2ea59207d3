/*
 * Wraps the WorkFlowInfo returned under key M1. fastjson builds it through the JSONCreator
 * constructor, and the no-argument constructor allows plain instantiation.
 */
package com.mibetra.fs.workflow.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class GetWorkFlowDefinitionResult {
    @JSONField(name = "M1")
    public WorkFlowInfo workFlowInfo;

    public GetWorkFlowDefinitionResult() {
    }

    @JSONCreator
    public GetWorkFlowDefinitionResult(@JSONField(name = "M1") WorkFlowInfo workFlowInfo) {
        this.workFlowInfo = workFlowInfo;
    }
}
