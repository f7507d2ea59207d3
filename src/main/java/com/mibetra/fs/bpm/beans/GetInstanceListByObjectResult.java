/*
 * Reply type shared by getInstanceListByObject and getInstanceList: a total under M1 and a list of
 * WorkflowInstanceVO entries under M2.
 */
package com.mibetra.fs.bpm.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetInstanceListByObjectResult {
    private int total;
    private List<WorkflowInstanceVO> dataList;

    @JSONField(name = "M1")
    public int getTotal() {
        return total;
    }

    /**
     * The setters return this so they can be chained; total is stored on its own and is not
     * derived from dataList.
     */
    @JSONField(name = "M1")
    public GetInstanceListByObjectResult setTotal(int total) {
        this.total = total;
        return this;
    }

    @JSONField(name = "M2")
    public List<WorkflowInstanceVO> getDataList() {
        return dataList;
    }

    @JSONField(name = "M2")
    public GetInstanceListByObjectResult setDataList(List<WorkflowInstanceVO> dataList) {
        this.dataList = dataList;
        return this;
    }

}
