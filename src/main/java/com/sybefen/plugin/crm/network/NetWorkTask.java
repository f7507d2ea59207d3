/*
 * Holds the state of one request inside the task manager. That state is the request, the per-task
 * callback, the retry budget, the dependency keys, and the response or error written when the call
 * ends. Status starts as Waiting, the manager moves it to Running and then to Succeed or Failed,
 * and the failure handler spends retries through tryIncrementRetry.
 */
package com.sybefen.plugin.crm.network;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;

import java.util.List;

public class NetWorkTask<T> {
    public String taskKey;
    NetworkRequest<T> request;
    NetworkCallback callback;
    int maxRetryCount;
    int retryCount;
    List<String> dependencyKeys;

    public NetworkResponse<T> response;

    public NetworkError error;

    private NetworkTaskStatus status;

    WebApiExecutionCallback<T> webApiCallback;

    public NetWorkTask(String taskKey, NetworkRequest<T> request, NetworkCallback callback,
                       int maxRetryCount, List<String> dependencyKeys) {
        this.taskKey = taskKey;
        this.request = request;
        this.callback = callback;
        this.maxRetryCount = maxRetryCount;
        this.dependencyKeys = dependencyKeys;
        this.setStatus(NetworkTaskStatus.Waiting);
    }

    public synchronized void setStatus(NetworkTaskStatus status){
        this.status = status;
    }

    public NetworkTaskStatus getStatus(){
        return status;
    }

    /**
     * 未达到最大重试次数时计数加一并返回 true
     */
    public synchronized boolean tryIncrementRetry(){
        // With maxRetryCount 2, the first two calls return true and the third returns false, and a
        // budget of 0 allows no retry at all.
        if(maxRetryCount == retryCount){
            return false;
        }else {
            retryCount ++;
            return true;
        }
    }

}
