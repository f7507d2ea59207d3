/*
 * Reply for getUncompletedTasksByObject, wrapping ObjectUnCompletedTask entries under key M1;
 * unlike GetLogResult, it is not Serializable.
 */
package com.mibetra.fs.bpm.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetUncompletedTasksByObjectResult {

    /**
     * Null until setDataList is called.
     */
    private List<ObjectUnCompletedTask> dataList;

    @JSONField(name = "M1")
    public List<ObjectUnCompletedTask> getDataList() {
        return dataList;
    }

    @JSONField(name = "M1")
    public void setDataList(List<ObjectUnCompletedTask> dataList) {
        this.dataList = dataList;
    }
}
