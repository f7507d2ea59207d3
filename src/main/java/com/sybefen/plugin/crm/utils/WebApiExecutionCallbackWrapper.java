/*
 * An abstract callback base for a single web API call that records how the call ended and whether
 * it has ended. On success, completed hands the parsed response to the subclass's handleResult and
 * then sets the finished flag. On failure, failed runs the base handling, stores the failure type
 * and codes, passes a toast text built from the failure type and message to showToast, and then
 * sets finished. getTypeReferenceFHE returns the class given to the constructor, so the HTTP layer
 * knows what type to produce.
 */
package com.sybefen.plugin.crm.utils;

import com.alibaba.fastjson.TypeReference;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;

import java.util.Date;

public abstract class WebApiExecutionCallbackWrapper<T> extends WebApiExecutionCallback<T> {
    private WebApiFailureType failureType;
    private int failureCode;
    private int resultCode;
    private int resultSubCode;
    /**
     * Set only after handleResult or showToast has returned, so true means the subclass's handling
     * has already run.
     */
    private boolean finished = false;
    private Class<T> responseType;

    public WebApiExecutionCallbackWrapper(Class<T> type) {
        responseType = type;
    }

    public WebApiFailureType getFailureType() {
        return failureType;
    }

    public int getFailureCode() {
        return failureCode;
    }


    public TypeReference<WebApiResponse<T>> getTypeReference() {
        return new TypeReference<WebApiResponse<T>>() {
        };
    }

    @Override
    public Class<T> getTypeReferenceFHE() {
        return responseType;
    }

    @Override
    public void failed(WebApiFailureType failureType, int failureCode, String failureMessage, int resultCode, int resultSubCode) {
        // Base handling runs before the fields are stored and the toast is shown.
        super.failed(failureType, failureCode, failureMessage, resultCode, resultSubCode);
        this.failureType = failureType;
        this.failureCode = failureCode;
        this.resultCode = resultCode;
        this.resultSubCode = resultSubCode;
        showToast(WebApiFailureType.getToastShowText(failureType, failureMessage));
        finished = true;
    }

    @Override
    public void completed(Date responseTimestamp, T response) {
        handleResult(response);
        // If handleResult throws, this line is not reached and isFinished keeps returning false.
        finished = true;
    }

    /**
     * 完成与失败都要结束
     */
    public boolean isFinished() {
        return finished;
    }

    /**
     * 处理返回的数据
     */
    public abstract void handleResult(T response);

    /**
     * Empty by default; subclasses override it to display the failure text.
     */
    public void showToast(String message) {
    }
}
