package com.mibetra.fs.workflow.beans;

/**
 * 审核人的状态
 */

public enum  ApproverStatus {
    /**
     * 正常状态
     */
    NORMAL,
    /**
     * 异常状态
     */
    ERROR
}
