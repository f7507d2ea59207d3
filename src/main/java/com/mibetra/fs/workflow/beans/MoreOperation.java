package com.mibetra.fs.workflow.beans;

/**
 * 流程图的更多操作
 */
public class MoreOperation {
    /**
     * 显示名称
     */
    public String name;
    /**
     * 操作的key
     */
    public String key;
}
