/*
 * Handles the reply to a find-by-id request and reports to the GetMetaDataCallback in its callback
 * field. A non-null result gives the layout, the raw object data wrapped in a new ObjectData, and
 * the describe, in that order. A null result or a failed request reports a message instead.
 */
package com.mibetra.fs.metadata.data.source;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.metadata.beans.FindObjDataByIdResult;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;

import java.util.Date;

class MetaRemoteDataSource$2 extends WebApiExecutionCallback<FindObjDataByIdResult> {
    MetaDataSource.GetMetaDataCallback callback;

    MetaRemoteDataSource$2() {
    }

    @Override
    public void completed(Date expireTime, FindObjDataByIdResult result) {
        handleObjDataResult(expireTime, result);
    }

    public TypeReference<WebApiResponse<FindObjDataByIdResult>> getTypeReference() {
        // The empty anonymous subclass keeps the generic WebApiResponse type readable by fastjson
        // at runtime.
        return new TypeReference<WebApiResponse<FindObjDataByIdResult>>() {
        };
    }

    @Override
    public Class<FindObjDataByIdResult> getTypeReferenceFHE() {
        return FindObjDataByIdResult.class;
    }

    public void handleObjDataResult(Date date, FindObjDataByIdResult result) {
        if (result != null) {
            this.callback.onSuccess(result.getLayout(), new ObjectData(result.getObjectData()), result.getObjectDescribe());
        } else {
            this.callback.onFailure("获取信息失败");
        }
    }

    @Override
    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
        // Base handling runs first, and then only the error message reaches the caller.
        super.failed(failureType, httpCode, errorMessage);
        this.callback.onFailure(errorMessage);
    }
}
