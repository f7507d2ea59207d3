/*
 * Runs a batch of asynchronous web API posts and reports one combined outcome. Each request is
 * queued with addRequest and wrapped in a RequestExecutor. That executor's internal callback
 * records the request's status, forwards the result to the caller's own per-request callback, and
 * then calls dispatchResult. execute stores the batch callback, sorts the requests by ascending
 * priority and posts them. dispatchResult reports only once no request is RUNNING, and a
 * cancellation outranks a failure, which outranks success.
 */
package com.sybefen.plugin.crm.utils;

import com.alibaba.fastjson.TypeReference;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fshttp.web.http.WebApiUtils;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 管理多个异步请求的调用与回调
 */

public class WebApiRequestsExecutor {
    /**
     * The inner executors reach this list through dispatchResult, and execute leaves it sorted by
     * priority.
     */
    private List<RequestExecutor> executors;
    private RequestsCallback callback;

    public WebApiRequestsExecutor() {
        executors = new ArrayList<>();
    }

    public class RequestExecutor<T> {
        private ExecutorInfo info;
        /**
         * Every executor starts as RUNNING, and dispatchResult keeps waiting while any one of them
         * still is.
         */
        private RequestStatus status = RequestStatus.RUNNING;
        private WebApiExecutionCallback<T> callback = new WebApiExecutionCallback<T>() {
            public TypeReference<WebApiResponse<T>> getTypeReference() {
                return new TypeReference<WebApiResponse<T>>() {
                };
            }

            @Override
            public Class<T> getTypeReferenceFHE() {
                // The result class from ExecutorInfo tells the HTTP layer what type to parse the
                // response into.
                return info.resultType;
            }

            @Override
            public void completed(Date response, T responses) {
                status = RequestStatus.SUCCESS;
                // The per-request callback is optional; when it is null, forwarding is skipped but
                // the batch still tracks this request.
                if (info.callback != null) {
                    info.callback.completed(response, responses);
                }
                dispatchResult();
            }


            @Override
            public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                status = RequestStatus.FAILED;
                if (info.callback != null) {
                    // The three-argument failure carries no result codes, so 0 and 0 are passed
                    // on.
                    info.callback.failed(failureType, httpCode, errorMessage, 0, 0);
                }
                dispatchResult();
            }
        };

        public RequestExecutor(ExecutorInfo info) {
            this.info = info;
            // A null info throws InvalidParameterException here, so addRequest(null) fails before
            // anything is added to the list.
            if (info == null) {
                throw new InvalidParameterException("mExecutorInfo = null");
            }
        }
    }

    public enum RequestStatus {
        RUNNING,
        CANCELED,
        SUCCESS,
        FAILED
    }


    public void addRequest(ExecutorInfo info) {
        executors.add(new RequestExecutor(info));
    }

    public void execute(RequestsCallback callback) {
        this.callback = callback;
        // With no queued requests, succeed is called at once, so the callback must not be null.
        if (executors.isEmpty()) {
            this.callback.succeed();
        } else {
            if (executors.size() > 1) {
                Collections.sort(executors, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareExecutors((RequestExecutor) o1, (RequestExecutor) o2);
                    }

                    public int compareExecutors(RequestExecutor x, RequestExecutor y) {
                        // Subtraction sorts in ascending order; priority 1 comes before 5 because
                        // 1 - 5 = -4, and an unset priority counts as 0.
                        return (x.info.priority - y.info.priority);
                    }
                });
            }
            // Priority decides only the order in which the posts are issued.
            for (RequestExecutor executor : executors) {
                postRequest(executor.info, executor.callback);
            }
        }
    }

    private void postRequest(ExecutorInfo info, WebApiExecutionCallback callback) {
        com.sybefen.fshttp.web.http.WebApiUtils.postAsync(info.url, info.apiName, info.parameters, callback);
    }

    private void dispatchResult() {
        // This method runs after every completion or failure and stays silent until the last
        // request has ended.
        boolean finish = true;
        List<WebApiExecutionCallback> failedCallback = new ArrayList<>();
        List<WebApiExecutionCallback> cancelCallback = new ArrayList<>();
        for (RequestExecutor executor : executors) {
            if (executor.status == RequestStatus.RUNNING) {
                finish = false;
                continue;
            }
            if (executor.status == RequestStatus.FAILED) {
                failedCallback.add(executor.info.callback);
                continue;
            }
            if (executor.status == RequestStatus.CANCELED) {
                cancelCallback.add(executor.info.callback);
            }
        }
        // Example: with one request FAILED, one CANCELED and one SUCCESS, only cancel() is called
        // and the failures are not reported.
        if (finish) {
            if (!cancelCallback.isEmpty()) {
                callback.cancel();
            } else if (!failedCallback.isEmpty()) {

                // The failed list holds each failed request's own callback, which may be null; the
                // cancelled list is always empty here, because this branch is reached only when
                // nothing was cancelled.
                callback.failed(failedCallback, cancelCallback);
            } else {
                callback.succeed();
            }
        }
    }

    public void cancelRunning() {
        if (executors == null || executors.size() == 0) {
            return;
        }
        for (RequestExecutor executor : executors) {
            if (executor.status == RequestStatus.RUNNING) {
                // Status is changed here without calling dispatchResult, so the batch callback
                // hears of a cancellation only when another request later completes or fails.
                executor.callback.cancel();
                executor.status = RequestStatus.CANCELED;
            }
        }
    }

    public interface RequestsCallback {
        void succeed();

        void cancel();

        void failed(List<WebApiExecutionCallback> failedCallbacks, List<WebApiExecutionCallback> cancelledCallbacks);
    }

    public static class ExecutorInfo<T> {
        public WebApiExecutionCallback<T> callback;
        public String apiName;
        public WebApiParameterList parameters;
        public String url;
        public Class<T> resultType;
        /**
         * Left at 0 unless setPriority is called; lower values are posted first.
         */
        public int priority;

        public ExecutorInfo(String url, String apiName,
                            WebApiParameterList parameters, Class<T> response,
                            WebApiExecutionCallback<T> callback) {
            this.url = url;
            this.apiName = apiName;
            this.callback = callback;
            this.parameters = parameters;
            this.resultType = response;
        }

        /**
         * Returns this so the call can be chained onto the constructor.
         */
        public ExecutorInfo setPriority(int priority) {
            this.priority = priority;
            return this;
        }
    }
}
