/*
 * Serializable reply for getHandleTaskList: a total count under M1 and a list of MSimpleTask under
 * M2.
 */
package com.mibetra.fs.bpm.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetHandleTaskListResult implements Serializable{

    /**
     * Set separately from dataList, so nothing in this class keeps it equal to dataList.size().
     */
    private int total;
    private List<MSimpleTask> dataList;

    @JSONField(name = "M1")
    public int getTotal() {
        return total;
    }

    @JSONField(name = "M1")
    public void setTotal(int total) {
        this.total = total;
    }

    @JSONField(name = "M2")
    public List<MSimpleTask> getDataList() {
        return dataList;
    }

    @JSONField(name = "M2")
    public void setDataList(List<MSimpleTask> dataList) {
        this.dataList = dataList;
    }
}
