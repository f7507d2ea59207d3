/*
 * Serializable bean for one step of a workflow definition: who approves it, at which level, and
 * whether that approver is stopped. It is filled from JSON fields M1 to M6. It can also be created
 * empty by the grid editor, or copied from a running-instance step.
 */
package com.sybefen.plugin.crm.workflow.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

//流程定义步骤
public class WorkFlowStepInfo implements Serializable {
    @JSONField(name = "M1")
    public String workFlowStepID;

    //*approverType：E_APPROVER_TYPE_EMP = 1, E_APPROVER_TYPE_FINANCE=2, E_APPROVER_TYPE_MANAGER=3
     @JSONField( name = "M2")
     public int approverType;

    //approverID：审核人ID
    @JSONField( name = "M3")
    public int approverID;

    @JSONField( name = "M4")
    public int level;

    @JSONField( name = "M5")
    public long createTime;

    //待审核人是否停用
    @JSONField( name = "M6")
    public boolean isApproverStopped;


    /**
     * These constants carry the same numbers as those in WorkFlowDataInfo. AddFlowLayout switches
     * on them to choose a header.
     */
    public static final int APPROVER_TYPE_EMP = 1;
    public static final int APPROVER_TYPE_FINANCE = 2;
    public static final int APPROVER_TYPE_MANAGER = 3;

    /**
     * AddFlowLayout builds steps through this constructor and fills approverType and approverID
     * afterwards. level is assigned during layout.
     */
    public WorkFlowStepInfo() {


    }

    /**
     * Used by fastjson on deserialization, with parameters bound by JSONField name.
     */
    @JSONCreator
    public WorkFlowStepInfo(@JSONField(name = "M1") String workFlowStepID,
                            @JSONField(name = "M2") int approverType,
                            @JSONField(name = "M3") int approverID,
                            @JSONField(name = "M4") int level,
                            @JSONField(name = "M5") long createTime,
                            @JSONField(name = "M6") boolean isApproverStopped) {

        this.workFlowStepID = workFlowStepID;
        this.approverType = approverType;
        this.approverID = approverID;
        this.level = level;
        this.createTime = createTime;
        this.isApproverStopped = isApproverStopped;
    }

    /**
     * Copies only the approver type, approver ID, level and creation time. workFlowStepID stays
     * null and isApproverStopped stays false.
     */
    public WorkFlowStepInfo(WorkFlowDataInfo workFlowDataInfo) {
        this.approverType = workFlowDataInfo.approverType;
        this.approverID = workFlowDataInfo.approverID;
        this.level = workFlowDataInfo.level;
        this.createTime = workFlowDataInfo.createTime;

    }


}
