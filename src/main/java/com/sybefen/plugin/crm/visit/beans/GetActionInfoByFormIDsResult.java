/*
 * Holds the ActionDataInfo entries (key M1) fetched for a set of form IDs. It has the same shape
 * as BatchSaveActionsResult and is built by fastjson through the annotated constructor.
 */
package com.sybefen.plugin.crm.visit.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetActionInfoByFormIDsResult implements Serializable

{
    @JSONField(name = "M1")
    public List<ActionDataInfo> actionDataInfos;

    public GetActionInfoByFormIDsResult() {
    }

    @JSONCreator
    public GetActionInfoByFormIDsResult(@JSONField(name = "M1") List<ActionDataInfo> actionDataInfos) {
        this.actionDataInfos = actionDataInfos;
    }
}
