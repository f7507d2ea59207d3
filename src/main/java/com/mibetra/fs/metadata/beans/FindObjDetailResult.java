/*
 * Result of loading an object's detail: a data map, its ObjectDescribe, a Layout and a
 * master-detail flag. The keys differ from FindObjDataByIdResult even for the same types: here
 * layout is M1, describe M2, data M3 and the flag M5.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

/**
 *
 * 获取对象详情数据返回的结果
 */

public class FindObjDetailResult {
    private Map<String,Object> objectData;
    private ObjectDescribe objectDescribe;
    private Layout layout;
    private boolean haveMasterDetailField;//是否有主从对象
    /**
     * The data map is bound to M3 through this getter and the setter below.
     */
    @JSONField(name = "M3")
    public Map<String, Object> getObjectData() {
        return objectData;
    }

    @JSONField(name = "M3")
    public void setObjectData(Map<String, Object> objectData) {
        this.objectData = objectData;
    }

    @JSONField(name = "M2")
    public ObjectDescribe getObjectDescribe() {
        return objectDescribe;
    }

    @JSONField(name = "M2")
    public void setObjectDescribe(ObjectDescribe objectDescribe) {
        this.objectDescribe = objectDescribe;
    }

    @JSONField(name = "M1")
    public Layout getLayout() {
        return layout;
    }

    @JSONField(name = "M1")
    public void setLayout(Layout layout) {
        this.layout = layout;
    }

    /**
     * Primitive boolean, so a response without M5 leaves it false; the is-prefixed getter carries
     * the same key.
     */
    @JSONField(name = "M5")
    public void setHaveMasterDetailField(boolean haveMasterDetailField) {
        this.haveMasterDetailField = haveMasterDetailField;
    }

    @JSONField(name = "M5")
    public boolean isHaveMasterDetailField() {
        return haveMasterDetailField;
    }
}
