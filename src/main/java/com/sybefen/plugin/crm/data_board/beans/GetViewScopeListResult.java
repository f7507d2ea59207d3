/*
 * Returns three lists of Integer IDs under M1 to M3, filled by fastjson through the annotated
 * constructor. Unlike the other beans here, the fields have no m prefix. The wire keys come from
 * the annotations, so renaming a field does not change its key.
 */
package com.sybefen.plugin.crm.data_board.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetViewScopeListResult implements Serializable
{
    @JSONField(name = "M1")
    public List<Integer> circleIds;

    @JSONField(name = "M2")
    public List<Integer> showCircleIds;

    /**
     * 获取指定的人员ID集合
     */
    @JSONField(name = "M3")
    public List<Integer> exclusiveEmployeeIds;

    public GetViewScopeListResult()
    {

    }

    @SuppressWarnings("unused")
    @JSONCreator
    public GetViewScopeListResult(@JSONField(name = "M1") List<Integer> circleIds,
                                  @JSONField(name = "M2") List<Integer> showCircleIds,
                                  @JSONField(name = "M3") List<Integer> exclusiveEmployeeIds)
    {
        this.circleIds = circleIds;
        this.showCircleIds = showCircleIds;
        this.exclusiveEmployeeIds = exclusiveEmployeeIds;
    }
}
