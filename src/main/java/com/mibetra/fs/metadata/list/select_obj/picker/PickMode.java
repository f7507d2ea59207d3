package com.mibetra.fs.metadata.list.select_obj.picker;

/**
 * 选择模式
 */
public enum PickMode {
    /**
     * 单选模式
     */
    SINGLE,
    /**
     * 多选模式
     */
    MULTI
}
