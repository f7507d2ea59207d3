/*
 * Handles the reply to an object-describe-list request for the GetObjectDescribeListCallback in
 * its callback field. completed passes the result to handleDescribeListResult, which hands over
 * getObjectDescribeList as returned or, for a null result, reports a fixed failure message. A
 * failed request runs the base class's failed and then forwards its error message.
 */
package com.mibetra.fs.metadata.data.source;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.metadata.beans.FindObjectDescribeListResult;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;

import java.util.Date;

class MetaRemoteDataSource$8 extends WebApiExecutionCallback<FindObjectDescribeListResult> {
    MetaDataSource.GetObjectDescribeListCallback callback;

    MetaRemoteDataSource$8() {
    }

    @Override
    public void completed(Date expireTime, FindObjectDescribeListResult result) {
        handleDescribeListResult(expireTime, result);
    }

    public TypeReference<WebApiResponse<FindObjectDescribeListResult>> getTypeReference() {
        // The empty anonymous subclass preserves the generic WebApiResponse type, so fastjson can
        // decode the reply.
        return new TypeReference<WebApiResponse<FindObjectDescribeListResult>>() {
        };
    }

    @Override
    public Class<FindObjectDescribeListResult> getTypeReferenceFHE() {
        return FindObjectDescribeListResult.class;
    }

    public void handleDescribeListResult(Date date, FindObjectDescribeListResult result) {
        if (result != null) {
            this.callback.onSuccess(result.getObjectDescribeList());
        } else {
            this.callback.onFailure("获取对象描述列表失败");
        }
    }

    @Override
    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
        super.failed(failureType, httpCode, errorMessage);
        this.callback.onFailure(errorMessage);
    }
}
