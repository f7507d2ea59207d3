/*
 * Holds one calculation's result map, which fastjson exposes as key M1 through the paired
 * accessors.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Map;

/**
 * 计算后的结果封装
 */

public class ExpressionCalculateResult implements Serializable{
    /**
     * Stays null until the setter runs, so a parsed response without M1 yields null from
     * getResultMap.
     */
    private Map<String,Object> resultMap;

    @JSONField(name = "M1")
    public Map<String, Object> getResultMap() {
        return resultMap;
    }

    @JSONField(name = "M1")
    public void setResultMap(Map<String, Object> resultMap) {
        this.resultMap = resultMap;
    }
}
