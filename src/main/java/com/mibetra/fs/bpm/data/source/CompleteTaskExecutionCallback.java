/*
 * Response handler that reports only success or failure to a CompleteTaskCallBack. The body is
 * typed as Object and ignored, so any completed response, even a null one, calls onSuccess. Any
 * failure passes just its message to onError.
 */
package com.mibetra.fs.bpm.data.source;

import com.alibaba.fastjson.TypeReference;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;

import java.util.Date;

class CompleteTaskExecutionCallback extends WebApiExecutionCallback<Object> {
    /**
     * Must be set before use, because neither handler checks it for null.
     */
    BpmDataSource.CompleteTaskCallBack callBack;

    public TypeReference<WebApiResponse<Object>> getTypeReference() {
        return new TypeReference<WebApiResponse<Object>>() {};
    }

    @Override
    public Class<Object> getTypeReferenceFHE() {
        return Object.class;
    }

    @Override
    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
        callBack.onError(errorMessage);
    }

    @Override
    public void completed(Date requestTime, Object o) {
        callBack.onSuccess();
    }
}
