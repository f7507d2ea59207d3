/*
 * Holds a list of ObjectDescribe entries under JSON key M2 through its setter and getter; the list
 * is null until one of them fills it.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 批量获取objectDescribe返回的结果
 */

public class FindObjectDescribeListResult {
    private List<ObjectDescribe> objectDescribeList;


    @JSONField(name = "M2")
    public void setObjectDescribeList(List<ObjectDescribe> objectDescribeList) {
        this.objectDescribeList = objectDescribeList;
    }

    @JSONField(name = "M2")
    public List<ObjectDescribe> getObjectDescribeList() {
        return objectDescribeList;
    }
}
