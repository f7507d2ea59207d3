/*
 * Adapts WebApiExecutionCallback to a simpler pair of success and failure hooks. completed
 * forwards the parsed result to onSuccess; failed records the failure details and then calls
 * onFailure with the message. The response class given to the constructor is what
 * getTypeReferenceFHE reports.
 */
package com.mibetra.fs.workflow.utils;

import com.alibaba.fastjson.TypeReference;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;

import java.util.Date;

/**
 * 简单封装
 * @param <T>
 */
public abstract class WebApiExecutionCallbackWrapper<T> extends WebApiExecutionCallback<T>{
    /**
     * Set only in failed, so getFailureType and getStatusCode return null and 0 until a failure
     * has been reported.
     */
    private WebApiFailureType failureType;
    private int statusCode;
    private int resultCode;
    private int errorType;
    private Class<T> responseClass;

    public WebApiFailureType getFailureType() {
        return failureType;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public WebApiExecutionCallbackWrapper(Class<T> responseClass) {
        this.responseClass = responseClass;
    }

    public TypeReference<WebApiResponse<T>> getTypeReference() {
        // Creates a new anonymous TypeReference subclass on each call, giving fastjson the generic
        // response type.
        return new TypeReference<WebApiResponse<T>>() {
        };
    }

    @Override
    public Class<T> getTypeReferenceFHE() {
        return responseClass;
    }

    @Override
    public void failed(WebApiFailureType failureType, int statusCode, String message, int resultCode, int errorType) {
        // The superclass handler runs first and the fields are set next, so onFailure can already
        // read them through the getters.
        super.failed(failureType, statusCode, message, resultCode, errorType);
        this.failureType = failureType;
        this.statusCode = statusCode;
        this.resultCode = resultCode;
        this.errorType = errorType;
        onFailure(message);
    }

    /**
     * Empty by default; subclasses override it to react to failures.
     */
    public void onFailure(String error) {
    }
    @Override
    public void completed(Date responseDate, T result) {
        // The response date is dropped; only the result reaches onSuccess.
        onSuccess(result);
    }
    public abstract void onSuccess(T t);
}
