/*
 * Serializable reply for BpmDataService.getLog, holding the instance's MTaskLog entries under key
 * M1.
 */
package com.mibetra.fs.bpm.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetLogResult implements Serializable{
    /**
     * Null until setDataList is called.
     */
    private List<MTaskLog> dataList;


    @JSONField(name = "M1")
    public List<MTaskLog> getDataList() {
        return dataList;
    }

    @JSONField(name = "M1")
    public void setDataList(List<MTaskLog> dataList) {
        this.dataList = dataList;
    }
}
