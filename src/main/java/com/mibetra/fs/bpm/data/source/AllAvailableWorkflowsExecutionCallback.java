/*
 * Handles the response of a request for GetAllAvailableWorkflowsResult. On success it passes the
 * result's data list to the stored callBack. Every failure, a null result included, goes to
 * callBack.onError. Unlike the handlers in BpmRemoteDataSource, it records no UE tick.
 */
package com.mibetra.fs.bpm.data.source;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.bpm.beans.GetAllAvailableWorkflowsResult;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;

import java.util.Date;

class AllAvailableWorkflowsExecutionCallback extends WebApiExecutionCallback<GetAllAvailableWorkflowsResult> {
    /**
     * Must be assigned before the response arrives, because both handlers call it without a null
     * check.
     */
    BpmDataSource.GetAvailableWorkflowCallBack callBack;

    public TypeReference<WebApiResponse<GetAllAvailableWorkflowsResult>> getTypeReference() {
        return new TypeReference<WebApiResponse<GetAllAvailableWorkflowsResult>>() {};
    }

    @Override
    public Class<GetAllAvailableWorkflowsResult> getTypeReferenceFHE() {
        return GetAllAvailableWorkflowsResult.class;
    }

    @Override
    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
        callBack.onError(errorMessage);
    }

    @Override
    public void completed(Date requestTime, GetAllAvailableWorkflowsResult result) {
        if (result != null) {
            callBack.onSuccess(result.getDataList());
        } else {
            // A null result takes the failure path, so the caller receives onError("result is
            // null").
            failed(WebApiFailureType.Failure, 0, "result is null");
        }
    }
}
