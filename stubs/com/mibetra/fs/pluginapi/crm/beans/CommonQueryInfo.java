// Stand-in for the host app's CommonQueryInfo: the plug-in's older copy (com.sybefen.plugin.crm.visit.beans.CommonQueryInfo) with what the host's version adds.
package com.mibetra.fs.pluginapi.crm.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.FilterConditionInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Serialized by fastjson under the short keys M1 to M4. A Java field can be renamed freely, but
 * changing a name attribute breaks existing JSON.
 */
public class CommonQueryInfo implements Serializable{
    @JSONField(name = "M1")
    public String filterMainID;
    /**
     * 筛选条件
     */
    @JSONField(name = "M2")
    public List<FilterConditionInfo> conditions;

    @JSONField(name = "M3")
    public String sortField;

    /**
     * 排序方式
     */
    @JSONField(name = "M4")
    public int sortType;

    public CommonQueryInfo() {
    }

    public CommonQueryInfo(@JSONField(name = "M1") String filterMainID,
                           @JSONField(name = "M2") List<FilterConditionInfo> conditions) {
        this.filterMainID = filterMainID;
        this.conditions = conditions;
    }

    /**
     * fastjson builds instances through this constructor, binding each parameter by its M key, so
     * these keys must match the field annotations.
     */
    @JSONCreator
    public CommonQueryInfo(@JSONField(name = "M1") String filterMainID,
                           @JSONField(name = "M2") List<FilterConditionInfo> conditions,
                           @JSONField(name = "M3") String sortField,
                           @JSONField(name = "M4") int sortType) {
        this.filterMainID = filterMainID;
        this.conditions = conditions;
        this.sortField = sortField;
        this.sortType = sortType;
    }
}
