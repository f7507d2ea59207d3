/*
 * One approver's entry within a node. It is tagged with the AOpinion type, so ApproveNodeData
 * records that type when the entry is added.
 */
package com.mibetra.fs.workflow.beans;

import com.mibetra.fs.workflow.adapters.beans.BaseAOpinion;
import com.mibetra.fs.workflow.enums.OpinionNodeType;

/**
 * 流程节点中，审批人相关信息
 */

public class ApproveOpinion extends BaseAOpinion {
    public String headImgUrl;//头像
    public String userName;//用户名称
    public String departmentName;//部门名称
    public String opinion;//审批意见
    public String time2;//审批时间
    public ApproveNodeStatus status;//审批状态
    public String userId;//用户id

    /**
     * Passes an order of 0 to the base class.
     */
    public ApproveOpinion() {
        super(OpinionNodeType.AOpinion, 0L);
    }

    public ApproveOpinion(long order) {
        super(OpinionNodeType.AOpinion, order);
    }
}
