/*
 * Serializable reply bean that pairs a workflow definition, kept as an untyped map, with its
 * WorkflowInstance and an svg string, under fastjson keys M1, M2 and M3.
 */
package com.mibetra.fs.bpm.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Map;

public class EntireWorkflow implements Serializable{

    /**
     * Left as a raw Map<String, Object>, so its structure is not checked when it is parsed.
     */
    private Map<String, Object> workflow;
    private WorkflowInstance workflowInstance;
    private String svg;

    @JSONField(name = "M1")
    public Map<String, Object> getWorkflow() {
        return workflow;
    }

    @JSONField(name = "M1")
    public void setWorkflow(Map<String, Object> workflow) {
        this.workflow = workflow;
    }

    @JSONField(name = "M2")
    public WorkflowInstance getWorkflowInstance() {
        return workflowInstance;
    }

    @JSONField(name = "M2")
    public void setWorkflowInstance(WorkflowInstance workflowInstance) {
        this.workflowInstance = workflowInstance;
    }

    @JSONField(name = "M3")
    public String getSvg() {
        return svg;
    }

    @JSONField(name = "M3")
    public void setSvg(String svg) {
        this.svg = svg;
    }
}
