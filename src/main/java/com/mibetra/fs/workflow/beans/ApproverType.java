package com.mibetra.fs.workflow.beans;

/**
 * 审核人类型
 */

public enum  ApproverType {
    /**
     * 员工
     */
    EMPLOYEE,
    /**
     * 部门
     */
    DEP,
    /**
     * 角色
     */
    ROLE
}
