/*
 * Reply bean wrapping a list of MAvailableWorkflow under key M1. It has the same shape as
 * GetAvailableWorkflowOfObjectResult, but this one is Serializable.
 */
package com.mibetra.fs.bpm.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetAllAvailableWorkflowsResult implements Serializable{
    private List<MAvailableWorkflow> dataList;

    @JSONField(name = "M1")
    public List<MAvailableWorkflow> getDataList() {
        return dataList;
    }

    @JSONField(name = "M1")
    public void setDataList(List<MAvailableWorkflow> dataList) {
        this.dataList = dataList;
    }
}
