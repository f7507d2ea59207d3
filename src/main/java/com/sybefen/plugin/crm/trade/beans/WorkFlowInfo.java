/*
 * A workflow template read from keys M1 to M5. It holds an ID, an integer type, the creator's ID,
 * a creation time and its ordered steps. GetWorkFlowDefinitionResult carries one of these
 * templates.
 */
package com.sybefen.plugin.crm.trade.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 流程模板实体
 */
public class WorkFlowInfo implements Serializable {
    @JsonProperty("M1")
    public String workFlowID;//BaseM1,编号

    @JsonProperty("M2")
    public int type;//BaseM2,类型

    /**
     * 创建者ID
     */
    @JsonProperty("M3")
    public int creatorID;//BaseM3,创建者ID

    @JsonProperty("M4")
    public long createTime;//BaseM4,创建时间

    /**
     * The field is declared as ArrayList rather than List, so Jackson builds an ArrayList and
     * callers can rely on that concrete type. It stays null when M5 is absent.
     */
    @JsonProperty("M5")
    public ArrayList<WorkFlowStepInfo> workFlowSteps;//M5, 流程明细集合

    public WorkFlowInfo() {
    }

    @JsonCreator
    public WorkFlowInfo(@JsonProperty("M1") String workFlowID,
                        @JsonProperty("M2") int type,
                        @JsonProperty("M3") int creatorID,
                        @JsonProperty("M4") long createTime,
                        @JsonProperty("M5") ArrayList<WorkFlowStepInfo> workFlowSteps) {
        this.workFlowID = workFlowID;
        this.type = type;
        this.creatorID = creatorID;
        this.createTime = createTime;
        this.workFlowSteps = workFlowSteps;
    }
}
