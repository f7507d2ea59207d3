/*
 * Wraps a single workflow template read from key M1. Its steps arrive inside WorkFlowInfo, whose
 * creator keeps them as an ArrayList.
 */
package com.sybefen.plugin.crm.trade.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

//获取销售商机默认审批流
public class GetWorkFlowDefinitionResult {
    @JsonProperty("M1")
    public WorkFlowInfo workFlowInfo;

    public GetWorkFlowDefinitionResult() {
    }

    @JsonCreator
    public GetWorkFlowDefinitionResult(@JsonProperty("M1") WorkFlowInfo workFlowInfo) {
        this.workFlowInfo = workFlowInfo;
    }
}
