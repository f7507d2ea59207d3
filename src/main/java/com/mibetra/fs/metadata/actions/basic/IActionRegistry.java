/*
 * Stores actions by name for lookup and attaches them to a MultiContext. It also carries the
 * contract for saving and restoring activity results.
 */
package com.mibetra.fs.metadata.actions.basic;

import android.support.annotation.NonNull;

import com.mibetra.fs.modelviews.MultiContext;

/**
 * Action的repo,负责将保持的注册表记录的Action注入他的容器
 */
public interface IActionRegistry<T extends IAction> extends IActionSaveActResult {

    T findAction(String name);

    /**
     * 将行为加入repo
     *
     * @param action Action的标志
     */
    void register(String action, T data);

    void attach(@NonNull MultiContext context);
}
