/*
 * Receives the result of a describe-list web call and reports it once to its callback. completed
 * passes the payload to handleDescribeListResult, which forwards only the describe list, while a
 * null payload is reported as a failure with an empty message.
 */
package com.mibetra.fs.metadata.data.source;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.metadata.beans.FindObjectDescribeListResult;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;

import java.util.Date;

class MetaRemoteTestDataSource$8 extends WebApiExecutionCallback<FindObjectDescribeListResult> {
    MetaDataSource.GetObjectDescribeListCallback callback;

    @Override
    public void completed(Date date, FindObjectDescribeListResult o) {
        handleDescribeListResult(date, o);
    }

    public TypeReference<WebApiResponse<FindObjectDescribeListResult>> getTypeReference() {
        return new TypeReference<WebApiResponse<FindObjectDescribeListResult>>() {
        };
    }

    @Override
    public Class<FindObjectDescribeListResult> getTypeReferenceFHE() {
        return FindObjectDescribeListResult.class;
    }

    public void handleDescribeListResult(Date date, FindObjectDescribeListResult result) {
        if (result != null) {
            callback.onSuccess(result.getObjectDescribeList());
        } else {
            callback.onFailure("");
        }
    }

    @Override
    public void failed(WebApiFailureType webApiFailureType, int errorCode, String errorMessage) {
        // The base class's failure handling runs first. The callback then receives the server's
        // error message, not the empty string used when the payload is null.
        super.failed(webApiFailureType, errorCode, errorMessage);
        callback.onFailure(errorMessage);
    }
}
