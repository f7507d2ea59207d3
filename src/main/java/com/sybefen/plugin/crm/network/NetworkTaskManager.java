/*
 * Runs a set of keyed web requests in parallel and reports each task's outcome plus an overall
 * outcome. Tasks are added first; execute stores the overall callback, and executeAll posts every
 * task asynchronously. Each task gets a WebApiExecutionCallback that records the response or
 * error, re-posts while retries remain, and then calls updateTaskStatus. That synchronized method
 * rescans all tasks on every completion. Through notifiedTasks it fires each task callback at most
 * once per run, and it fires the overall callback on any scan that finds no task Running.
 */
package com.sybefen.plugin.crm.network;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.risk.RunTimeParamCheckUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NetworkTaskManager {

    private boolean started = false;
    private NetworkCallback callback = null;
    /**
     * Kept in insertion order with unique keys, enforced by addTask; this order is the order of
     * scans and of the list handed to the overall callback.
     */
    private List<NetWorkTask> tasks = new ArrayList<>();
    /**
     * Tasks whose own callback has already been called.
     */
    private List<NetWorkTask> notifiedTasks = new ArrayList<>();
    private NetworkTaskManager manager = this;
    private synchronized void setStarted(boolean isStarted){
        started = isStarted;
    }

    /**
     * Linear scan using TextUtils.equals, which treats two null keys as equal, so at most one task
     * with a null key can be added.
     */
    private boolean hasTask(String taskKey) {
        if (tasks != null) {
            for (NetWorkTask task : tasks) {
                if (TextUtils.equals(taskKey, task.taskKey)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Rejects a null task, a duplicate key or a task without a request by returning false instead
     * of throwing; adding "cards0" twice returns true, then false.
     */
    public boolean addTask(NetWorkTask task){
        if(task != null && !hasTask(task.taskKey) && task.request != null){
            tasks.add(task);
            return true;
        }else {
            return false;
        }
    }

    public <T> boolean addTask(String taskKey, NetworkRequest<T> request, NetworkCallback callback,
                                   int maxRetryCount, List<String> dependencyKeys){
        return addTask(new NetWorkTask<T>(taskKey,request,callback,maxRetryCount,dependencyKeys));
    }

    /**
     * Shorthand for a task with no retries and no dependencies.
     */
    public <T > boolean addTask(String taskKey,NetworkRequest<T > request,NetworkCallback callback){
        return addTask(taskKey,request,callback,0,null);
    }

    public NetWorkTask getTask(String taskKey){
        for (NetWorkTask task: tasks){
            if(TextUtils.equals(taskKey,task.taskKey))
                return task;
        }
        return null;
    }

    /**
     * Returns an empty list, never null, when the task or its keys are missing; dependency keys
     * that match no task are silently skipped.
     */
    public List<NetWorkTask> getDependencyTasks(String taskKey){
        List<NetWorkTask> dependencyTasks = new ArrayList<>();
        NetWorkTask workTask = getTask(taskKey);
        if(workTask != null){
            if(workTask.dependencyKeys != null){
                for (int index= 0; index < workTask.dependencyKeys.size(); index++){
                    NetWorkTask task = getTask((String) workTask.dependencyKeys.get(index));
                    if(task != null){
                        dependencyTasks.add(task);
                    }
                }
            }
        }
        return dependencyTasks;
    }

    /**
     * An empty manager is only reported, not stopped: with no tasks nothing is posted, so no
     * callback ever fires.
     */
    public <T> void executeAll() {
        if (tasks.size() == 0) {
            RunTimeParamCheckUtil.reportIllegalParam("there is no task in manager , do you forget add task ?");
        }
        setStarted(true);
        synchronized (this) {
            // Clearing lets a second run notify the same tasks again.
            notifiedTasks.clear();
        }
        for (final NetWorkTask<T> task : tasks) {
            // Captured per task and shared by retries, because they reuse the same callback
            // object, so the logged time covers every attempt.
            final long startTime = System.currentTimeMillis();
           task.webApiCallback = new WebApiExecutionCallback<T> () {

               public TypeReference<WebApiResponse<T>> getTypeReference() {
                   return new TypeReference<WebApiResponse<T>>() {
                   };
               }

               @Override
               public Class<T> getTypeReferenceFHE() {
                   // Returns the class given to NetworkRequest, which the HTTP layer uses to
                   // decode the result.
                   return (Class<T>)task.request.resultType;
               }

               @Override
               public void completed(Date timestamp, T result) {
                   CrmLog.d("Detail_Optimize_" + task.taskKey,""+(System.currentTimeMillis() - startTime));
                   task.response = new NetworkResponse<T>(timestamp,result);
                   updateTaskStatus(task,NetworkTaskStatus.Succeed);
               }

               @Override
               public void failed(WebApiFailureType failureType, int originCode, String description, int responseStatus, int resultCode) {
                   super.failed(failureType, originCode, description,responseStatus,resultCode);
                   // 还有重试次数时重新发起请求
                   if(task.tryIncrementRetry()){
                       WebApiUtils.postAsync(task.request.serviceName,task.request.actionName,task.request.parameters,task.webApiCallback);
                   }else {
                       task.error = new NetworkError(failureType, originCode, description,responseStatus,resultCode);
                       updateTaskStatus(task, NetworkTaskStatus.Failed);
                   }
               }
           };
            // Set before posting, because updateTaskStatus counts only Running tasks as
            // unfinished.
            task.setStatus(NetworkTaskStatus.Running);
            WebApiUtils.postAsync(task.request.serviceName,task.request.actionName,task.request.parameters,task.webApiCallback);
        }
    }

    /**
     * 更新任务状态,并通知依赖已结束的任务及(全部结束时)整体回调
     */
    private synchronized <T> void updateTaskStatus(NetWorkTask<T> task,NetworkTaskStatus status){
        task.setStatus(status);
        boolean isComplete = true;
        boolean isOk = true;

        // Every call walks all tasks, but each task's own callback fires only once.
        for (NetWorkTask item : tasks){
            if(item.getStatus() == NetworkTaskStatus.Succeed) {
                List<NetWorkTask> dependencyTasks = getDependencyTasks(item.taskKey);
                // Stays true only when no dependency is Running; until then a Succeed task is
                // skipped and reconsidered on a later scan.
                boolean isDependencyRunning = true;
                boolean isDependencyOK = true;
                for (NetWorkTask dependencyTask : dependencyTasks) {
                    if (dependencyTask.getStatus() == NetworkTaskStatus.Running) {
                        isDependencyRunning = false;
                    } else if (dependencyTask.getStatus() != NetworkTaskStatus.Succeed) {
                        isDependencyOK = false;
                    }
                }
                // Example: A depends on B. If A succeeds while B is Running, nothing fires; when B
                // later succeeds, the rescan calls A's onSucceed with [B].
                if (isDependencyRunning && !notifiedTasks.contains(item)) {
                    notifiedTasks.add(item);
                    if (item.callback != null) {
                        if(isDependencyOK) {
                            item.callback.onSucceed(manager,item,dependencyTasks);
                        }else {
                            item.callback.onFailed(manager,item,dependencyTasks);
                        }
                    }
                }
            }else if(item.getStatus() == NetworkTaskStatus.Failed){
                // A failed task is notified at once, without waiting for its dependencies.
                if(item.callback != null && !notifiedTasks.contains(item)){
                    notifiedTasks.add(item);
                    item.callback.onFailed(manager,item,getDependencyTasks(item.taskKey));
                }
                // Any Failed task turns the overall result into onFailed, even when its own
                // callback is null.
                isOk = false;
            }else if (item.getStatus() == NetworkTaskStatus.Running) {
                isComplete = false;
            }
        }

        boolean isTaskComplete = isComplete;
        boolean isTaskOk = isOk;
         // Passes null as the task and the full task list as the dependency list.
         if(isTaskComplete && callback != null){
            if(isTaskOk) {
                callback.onSucceed(manager,null, tasks);
            }else{
                callback.onFailed(manager,null,tasks);
            }
        }
    }

    /**
     * Stores the overall callback before posting, so completions that arrive quickly can already
     * see it.
     */
    public void execute(NetworkCallback callback){
        this.callback = callback;
        executeAll();
    }

}
