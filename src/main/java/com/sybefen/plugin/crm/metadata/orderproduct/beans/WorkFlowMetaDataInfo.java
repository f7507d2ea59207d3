/*
 * Describes a workflow: its id, its type, who created it and when, and its list of steps as
 * WorkFlowStepMetaDataInfo.
 */
package com.sybefen.plugin.crm.metadata.orderproduct.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkFlowMetaDataInfo implements Serializable {

    @JSONField(name = "WorkFlowID")
    public String workFlowID;

    @JSONField(name = "Type")
    public int type;

    /**
     * This value is read from JSON but left out when the object is serialized, and createTime
     * below is treated the same.
     */
    @JSONField(serialize = false, name = "CreatorID")
    public int creatorID;

    @JSONField(serialize = false, name = "CreateTime")
    public long createTime;

    @JSONField(name = "WorkFlowSteps")
    public ArrayList<WorkFlowStepMetaDataInfo> workFlowSteps;

    /**
     * No constructor is marked as a creator, so this one is available for fastjson to build the
     * object and then fill the public fields.
     */
    public WorkFlowMetaDataInfo(){}

    public WorkFlowMetaDataInfo(String workFlowID, int type, int creatorID, long createTime, ArrayList<WorkFlowStepMetaDataInfo> workFlowSteps) {
        this.workFlowID = workFlowID;
        this.type = type;
        this.creatorID = creatorID;
        this.createTime = createTime;
        this.workFlowSteps = workFlowSteps;
    }
}
