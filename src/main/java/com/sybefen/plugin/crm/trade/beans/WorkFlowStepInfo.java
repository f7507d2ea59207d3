/*
 * One step of a workflow template, read from keys M1 to M6. It can also be built from a
 * WorkFlowDataInfo approval record, which copies the approver and level fields from the record.
 */
package com.sybefen.plugin.crm.trade.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class WorkFlowStepInfo implements Serializable {
    /**
     * These codes must stay equal to the matching constants in WorkFlowDataInfo, because
     * approverType is copied from there without translation.
     */
    public final static int APPROVER_TYPE_EMP = 1;//审批人类型/员工

    public final static int APPROVER_TYPE_FINANCE = 2;//审批人类型/财务人员

    /**
     * 编号
     */
    @JsonProperty("M1")
    public String workFlowStepID;//BaseM1,编号

    /**
     * 审批人类型
     */
    @JsonProperty("M2")
    public int approverType;//M2,审批人类型

    /**
     * 审批人ID
     */
    @JsonProperty("M3")
    public int approverID;//M3,审批人ID

    @JsonProperty("M4")
    public int level;//BaseM4,步骤层级

    @JsonProperty("M5")
    public long createTime;//BaseM5,创建时间

    /**
     * 是否不需要审批人  为true 同意。为false  需要审批
     */
    @JsonProperty("M6")
    public boolean isApproverStopped;//M6, 是否不需要审批人


    /**
     * The record must not be null, or reading its fields throws NullPointerException. Only the
     * approver type, approver ID, level and creation time are copied. workFlowStepID stays null
     * and isApproverStopped stays false, even when the record's own flag is true.
     */
    public WorkFlowStepInfo(WorkFlowDataInfo dataInfo) {
        this.approverType = dataInfo.approverType;
        this.approverID = dataInfo.approverID;
        this.level = dataInfo.level;
        this.createTime = dataInfo.createTime;

    }

    public WorkFlowStepInfo() {
    }

    @JsonCreator
    public WorkFlowStepInfo(@JsonProperty("M1") String workFlowStepID,
                            @JsonProperty("M2") int approverType,
                            @JsonProperty("M3") int approverID,
                            @JsonProperty("M4") int level,
                            @JsonProperty("M5") long createTime,
                            @JsonProperty("M6") boolean isApproverStopped) {
        this.workFlowStepID = workFlowStepID;
        this.approverType = approverType;
        this.approverID = approverID;
        this.level = level;
        this.createTime = createTime;
        this.isApproverStopped = isApproverStopped;
    }

}
