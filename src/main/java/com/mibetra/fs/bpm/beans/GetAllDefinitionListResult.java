/*
 * Reply bean for BpmDataService.getAllDefinitionList. The field is named mWorkflowList, but
 * fastjson maps it as M1 through the annotated getWorkflowList and setWorkflowList.
 */
package com.mibetra.fs.bpm.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetAllDefinitionListResult implements Serializable {

    private List<SimpleWorkflow> mWorkflowList;

    @JSONField(name = "M1")
    public List<SimpleWorkflow> getWorkflowList() {
        return mWorkflowList;
    }

    @JSONField(name = "M1")
    public void setWorkflowList(List<SimpleWorkflow> mWorkflowList) {
        this.mWorkflowList = mWorkflowList;
    }
}
