/*
 * Names three kinds of opinion node, with no data or behavior attached.
 */
package com.mibetra.fs.workflow.enums;

public enum OpinionNodeType {
    /**
     * 审批流程
     */
    AOpinion,
    /**
     * 加签
     */
    Transfer,
    /**
     * 待完成人员
     */
    InProgressPerson
}
