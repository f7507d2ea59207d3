/*
 * Response carrying custom-field permission lists grouped under string keys, plus a timestamp.
 */
package com.sybefen.plugin.crm.custom_field.beans;

import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.lib.bean.UserDefineFieldAuth;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 获取所有对象自定义字段权限数据返回的结果
 */
public class GetAllObjUDFAuthResult implements Serializable {
    private Map<String, List<UserDefineFieldAuth>> objectAuthListMap;
    private long timeStamp;

    /**
     * Both accessors map the JSON key fieldInfo, so reading and writing use the same name.
     */
    @JSONField(name = "fieldInfo")
    public Map<String, List<UserDefineFieldAuth>> getObjectAuthListMap() {
        return objectAuthListMap;
    }

    @JSONField(name = "fieldInfo")
    public void setObjectAuthListMap(Map<String, List<UserDefineFieldAuth>> objectAuthListMap) {
        this.objectAuthListMap = objectAuthListMap;
    }

    /**
     * Read from and written to the JSON key timestamp.
     */
    @JSONField(name = "timestamp")
    public long getTimeStamp() {
        return timeStamp;
    }

    @JSONField(name = "timestamp")
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
