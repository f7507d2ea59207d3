/*
 * Describes one workflow step: its id, the kind and id of its approver, its approval level, its
 * creation time and a stopped flag. It is built either from a WorkFlowDataInfo or field by field.
 */
package com.sybefen.plugin.crm.metadata.orderproduct.beans;

import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.WorkFlowDataInfo;

import java.io.Serializable;

public class WorkFlowStepMetaDataInfo implements Serializable {

    /**
     * These are the values approverType takes, in the order employee, finance role and manager.
     */
    public static final int APPROVER_TYPE_EMP = 1;
    public static final int APPROVER_TYPE_FINANCE = 2;
    public static final int APPROVER_TYPE_MANAGER = 3;

    @JSONField(name = "WorkFlowStepID")
    public String workFlowStepID;

    /**
     * 审批人类型
     * 1，员工
     * 2，财务岗
     * 3，主管
     */
    @JSONField(name = "ApproverType")
    public int approverType;

    @JSONField(name = "ApproverID")
    public int approverID;

    // 审批级别
    @JSONField(name = "Level")
    public int level;

    /**
     * This value is read from JSON but never written out, and isApproverStopped below is handled
     * the same way.
     */
    @JSONField(serialize = false, name = "CreateTime")
    public long createTime;

    @JSONField(serialize = false, name = "IsApproverStopped")
    public boolean isApproverStopped;

    public WorkFlowStepMetaDataInfo(){}

    /**
     * Copies the type, approver, level and time from the source, while workFlowStepID stays null
     * and isApproverStopped stays false.
     */
    public WorkFlowStepMetaDataInfo(WorkFlowDataInfo workFlowDataInfo){
        this.approverType = workFlowDataInfo.approverType;
        this.approverID = workFlowDataInfo.approverID;
        this.level = workFlowDataInfo.level;
        this.createTime = workFlowDataInfo.createTime;
    }

    public WorkFlowStepMetaDataInfo(String workFlowStepID, int approverType, int approverID, int level, long createTime, boolean isApproverStopped) {
        this.workFlowStepID = workFlowStepID;
        this.approverType = approverType;
        this.approverID = approverID;
        this.level = level;
        this.createTime = createTime;
        this.isApproverStopped = isApproverStopped;
    }
}
