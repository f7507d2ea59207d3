/*
 * One entry in the relation-list request's target list, sent by fastjson as keys M1 to M3.
 */
package com.sybefen.plugin.crm.relationobj.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 关联对象列表条件;
 *
 */
public class ObjectListPara {
    /**
     * 关联的目标对象
     */
    @JSONField(name = "M1")
    public int targetObject;

    @JSONField(name = "M2")
    public int pageSize;

    /**
     * RelationObjsFragment sends 0 for the first page and the last loaded row's getItemId for each
     * later page.
     */
    @JSONField(name = "M3")
    public long createTime;

    public ObjectListPara() {

    }

    @JSONCreator
    public ObjectListPara(@JSONField(name = "M1") int targetObject,
                          @JSONField(name = "M2") int pageSize,
                          @JSONField(name = "M3") long createTime) {
        this.targetObject = targetObject;
        this.pageSize = pageSize;
        this.createTime = createTime;
    }
}
