// Stand-in for the host app's WorkFlowDataInfo: the plug-in's older copy (com.sybefen.plugin.crm.trade.beans.WorkFlowDataInfo) with what the host's version adds.
package com.mibetra.fs.pluginapi.crm.beans;

import com.sybefen.plugin.crm.trade.beans.WorkFlowStepInfo;

import com.mibetra.fs.pluginapi.contact.beans.AEmpShortEntity;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * WorkFlowStepInfo can be built from an instance of this class. Only approverType, approverID,
 * level and createTime carry over.
 */
public class WorkFlowDataInfo implements Serializable {

    /**
     * These values equal WorkFlowStepInfo's constants. approverType is copied unchanged between
     * the two classes, so both sets must stay the same.
     */
    public final static int APPROVER_TYPE_EMP = 1;//审批人类型/员工

    public final static int APPROVER_TYPE_FINANCE = 2;//审批人类型/财务人员

    @JsonProperty("M1")
    public String workFlowDataID;//BaseM1

    @JsonProperty("M2")
    public String workFlowID;//BaseM2

    @JsonProperty("M3")
    public String dataID;//BaseM3

    @JsonProperty("M4")
    public AEmpShortEntity aEmpShortEntity;//BaseM4

    /**
     * Level is M5 here but M4 in WorkFlowStepInfo, so the two classes do not share key numbers.
     */
    @JsonProperty("M5")
    public int level;//BaseM5

    @JsonProperty("M6")
    public int status;//BaseM6

    @JsonProperty("M7")
    public long createTime;//BaseM7

    /**
     * 审批人ID
     */
    @JsonProperty("M8")
    public int approverID;//M8

    /**
     * 审批人类型
     */
    @JsonProperty("M9")
    public int approverType;//M9

    /**
     * 是否停止流程 true停止false正常
     */
    @JsonProperty("M10")
    public boolean isApproverStopped;//M10

    public WorkFlowDataInfo() {
    }

    /**
     * Under default Jackson settings, absent primitive keys give 0, and an absent M10 gives false.
     */
    @JsonCreator
    public WorkFlowDataInfo(@JsonProperty("M1") String workFlowDataID,
                            @JsonProperty("M2") String workFlowID,
                            @JsonProperty("M3") String dataID,
                            @JsonProperty("M4") AEmpShortEntity aEmpShortEntity,
                            @JsonProperty("M5") int level,
                            @JsonProperty("M6") int status,
                            @JsonProperty("M7") long createTime,
                            @JsonProperty("M8") int approverID,
                            @JsonProperty("M9") int approverType,
                            @JsonProperty("M10") boolean isApproverStopped) {
        this.workFlowDataID = workFlowDataID;
        this.workFlowID = workFlowID;
        this.dataID = dataID;
        this.aEmpShortEntity = aEmpShortEntity;
        this.level = level;
        this.status = status;
        this.createTime = createTime;
        this.approverID = approverID;
        this.approverType = approverType;
        this.isApproverStopped = isApproverStopped;
    }

}
