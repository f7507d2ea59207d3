/*
 * Wraps the list of ActionDataInfo entries (key M1) returned after saving several actions at once;
 * fastjson fills it through the annotated constructor.
 */
package com.sybefen.plugin.crm.visit.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class BatchSaveActionsResult implements Serializable {
    @JSONField(name = "M1")
    public List<ActionDataInfo> actionDataInfos;

    public BatchSaveActionsResult() {
    }

    @JSONCreator
    public BatchSaveActionsResult(@JSONField(name = "M1") List<ActionDataInfo> actionDataInfos) {
        this.actionDataInfos = actionDataInfos;
    }
}
