/*
 * One type-and-count pair from M15 of the relation-list reply, keyed by type in
 * getRelationCountMap.
 */
package com.sybefen.plugin.crm.relationobj.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.ServiceObjectType;

import java.io.Serializable;

/**
 * 关联对象数量值对象;
 *
 */
public class ObjectRelationCount implements Serializable {
    /**
     * 对象类型
     */
    @JSONField(name = "M1")
    public ServiceObjectType objType;

    @JSONField(name = "M2")
    public int count;

    public ObjectRelationCount() {

    }

    @JSONCreator
    public ObjectRelationCount(@JSONField(name = "M1") int objType,
                               @JSONField(name = "M2") int count) {
        // The response sends the type as an int, which is converted here through
        // ServiceObjectType.valueOf.
        this.objType = ServiceObjectType.valueOf(objType);
        this.count = count;
    }
}
