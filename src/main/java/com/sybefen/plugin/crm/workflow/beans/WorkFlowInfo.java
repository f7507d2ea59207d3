/*
 * Serializable workflow definition: its identifier, its kind, its creator, its creation time and
 * the ordered list of steps. It is received as M1 of the definition reply and sent back as M3 of
 * the update request.
 */
package com.sybefen.plugin.crm.workflow.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

// 订单或者贸易审核流程定义
public class WorkFlowInfo implements Serializable {
    @JSONField(name = "M1")
    public String workFlowID;

    // *type：E_WORKFLOW_ORDER=2或者E_WORKFLOW_TRADE=1
    @JSONField( name = "M2")
    public int type;

    @JSONField( name = "M3")
    public int creatorID;

    @JSONField( name = "M4")
    public long createTime;

    /**
     * The order of this list is the order of approval; AddFlowLayout.getStepInfos builds a list in
     * the same ArrayList type.
     */
    @JSONField( name = "M5")
    public ArrayList<WorkFlowStepInfo> workFlowSteps;

    public WorkFlowInfo() {

    }

    /**
     * Used by fastjson on deserialization, with parameters bound by JSONField name.
     */
    @JSONCreator
    public WorkFlowInfo(  @JSONField(name = "M1") String workFlowID,
                          @JSONField(name = "M2") int type,
                          @JSONField(name = "M3") int creatorID,
                          @JSONField(name = "M4") long createTime,
                          @JSONField(name = "M5") ArrayList<WorkFlowStepInfo> workFlowSteps){

        this.workFlowID = workFlowID;
        this.type = type;
        this.creatorID = creatorID;
        this.createTime = createTime;
        this.workFlowSteps = workFlowSteps;

    }
}
