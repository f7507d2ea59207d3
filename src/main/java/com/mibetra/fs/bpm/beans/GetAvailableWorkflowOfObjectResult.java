/*
 * Reply bean for getAvailableWorkflowOfObject, wrapping its MAvailableWorkflow list under key M1;
 * unlike the similar beans, it is not Serializable.
 */
package com.mibetra.fs.bpm.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetAvailableWorkflowOfObjectResult {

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
