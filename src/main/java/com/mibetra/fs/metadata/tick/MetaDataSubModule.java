package com.mibetra.fs.metadata.tick;

/**
 * 页面规范: 对象模块
 * 子模块: 列表 {@link #List}, 详情 {@link #Detail}, 预览 {@link #Preview}
 */

public enum MetaDataSubModule {
    List("列表"),
    Detail("详情"),
    Preview("预览");

    /**
     * Stored with no accessor. Reporting uses name(), so the constant names themselves are the
     * reported values.
     */
    private String mDescription;

    MetaDataSubModule(String description) {
        this.mDescription = description;
    }

}
