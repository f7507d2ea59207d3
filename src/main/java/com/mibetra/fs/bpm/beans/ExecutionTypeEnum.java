package com.mibetra.fs.bpm.beans;

/**
 * Read from MTask's M10. Renaming a constant can break how server values map.
 */
public enum ExecutionTypeEnum {
    /**
     * 审批
     */
    approve,
    /**
     * 操作
     */
    operation,
    /**
     * 创建
     */
    create,
    /**
     * 修改
     */
    update,
    /**
     * 添加关联对象
     */
    addRelatedObject
}
