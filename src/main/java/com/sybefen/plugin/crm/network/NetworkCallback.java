/*
 * Receives the outcome of one task or of the whole manager. For manager-wide calls, task is null
 * and the list holds every task; otherwise the list holds that task's dependencies.
 */
package com.sybefen.plugin.crm.network;

import java.util.List;

/**
 * 网络请求结果回调
 */
public interface NetworkCallback {
    void onSucceed(NetworkTaskManager manager,NetWorkTask task, List<NetWorkTask> dependencyTasks);
    void onFailed(NetworkTaskManager manager,NetWorkTask task, List<NetWorkTask> dependencyTasks);
    void onCanceled(NetworkTaskManager manager,NetWorkTask task, List<NetWorkTask> dependencyTasks);
}
