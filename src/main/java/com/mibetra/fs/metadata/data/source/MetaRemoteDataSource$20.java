/*
 * Handles the reply to a layout-by-record-type request for the GetLayoutByRecordTypeCallBack in
 * its callback field. completed passes the result to handleLayoutResult, which hands the public
 * layout and objectDescribe fields over unchanged. A null result reports "result is null", and a
 * failed request forwards its error message after the base class's failed runs.
 */
package com.mibetra.fs.metadata.data.source;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.metadata.beans.FindLayoutByRecordTypeResult;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;

import java.util.Date;

class MetaRemoteDataSource$20 extends WebApiExecutionCallback<FindLayoutByRecordTypeResult> {
    MetaDataSource.GetLayoutByRecordTypeCallBack callback;

    MetaRemoteDataSource$20() {
    }

    @Override
    public void completed(Date expireTime, FindLayoutByRecordTypeResult result) {
        handleLayoutResult(expireTime, result);
    }

    public TypeReference<WebApiResponse<FindLayoutByRecordTypeResult>> getTypeReference() {
        // The anonymous subclass keeps WebApiResponse<FindLayoutByRecordTypeResult> intact, so
        // fastjson can decode it at runtime.
        return new TypeReference<WebApiResponse<FindLayoutByRecordTypeResult>>() {
        };
    }

    @Override
    public Class<FindLayoutByRecordTypeResult> getTypeReferenceFHE() {
        return FindLayoutByRecordTypeResult.class;
    }

    public void handleLayoutResult(Date date, FindLayoutByRecordTypeResult result) {
        if (result == null) {
            this.callback.onFailure("result is null");
        } else {
            this.callback.onSuccess(result.layout, result.objectDescribe);
        }
    }

    @Override
    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
        super.failed(failureType, httpCode, errorMessage);
        this.callback.onFailure(errorMessage);
    }
}
