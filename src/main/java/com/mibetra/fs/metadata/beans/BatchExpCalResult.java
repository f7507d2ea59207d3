/*
 * Holds the three-level result map of a batch calculation, which fastjson reads and writes only
 * through the annotated accessors under the key M1.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Map;

/**
 * 批量计算后的结果封装
 */
public class BatchExpCalResult implements Serializable{
    /**
     * resultMapMap的key是对象描述的apiName，value是每条data然后又是key(objectDataId),value(apiName,结果value)
     */
    private Map<String, Map<String, Map<String, Object>>> resultMapMap;

    /**
     * The getter and setter carry the same key, so serializing and parsing use the same name;
     * renaming the key on one accessor alone would make the two directions disagree.
     */
    @JSONField(name = "M1")
    public Map<String, Map<String, Map<String, Object>>> getResultMapMap() {
        return resultMapMap;
    }

    @JSONField(name = "M1")
    public void setResultMapMap(Map<String, Map<String, Map<String, Object>>> resultMapMap) {
        this.resultMapMap = resultMapMap;
    }
}
