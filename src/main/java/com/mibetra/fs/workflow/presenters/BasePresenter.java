/*
 * Common contract for presenters: one load entry point.
 */
package com.mibetra.fs.workflow.presenters;

public interface BasePresenter {

    /**
     * 加载数据
     */
    void load();
}
