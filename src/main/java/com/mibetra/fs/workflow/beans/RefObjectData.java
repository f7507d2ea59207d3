/*
 * Serializable holder for one referenced instance, with its id, type and name. Each getter and
 * setter pair shares a JSON key from M1 to M3.
 */
package com.mibetra.fs.workflow.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 引用实例的数据，如公告的用户实例
 */
public class RefObjectData implements Serializable {
    /**
     * Public no-argument constructor, so fastjson or Java code can make an empty instance and fill
     * it through the setters.
     */
    public RefObjectData() {
    }
    private String objId;
    private String objType;
    private String objName;
    @JSONField(name = "M1")
    public String getObjId() {
        return objId;
    }
    @JSONField(name = "M1")
    public void setObjId(String objId) {
        this.objId = objId;
    }
    @JSONField(name = "M2")
    public String getObjType() {
        return objType;
    }
    @JSONField(name = "M2")
    public void setObjType(String objType) {
        this.objType = objType;
    }
    @JSONField(name = "M3")
    public String getObjName() {
        return objName;
    }
    @JSONField(name = "M3")
    public void setObjName(String objName) {
        this.objName = objName;
    }
}
