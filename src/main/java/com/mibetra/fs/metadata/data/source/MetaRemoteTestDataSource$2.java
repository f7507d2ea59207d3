/*
 * Receives the result of a fetch-by-id web call and reports it once to a single-object callback.
 * completed passes the payload to handleObjDataResult, which forwards the layout, the object data
 * wrapped in a new ObjectData, and the object describe. A null payload or a failed call reports
 * failure instead.
 */
package com.mibetra.fs.metadata.data.source;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.metadata.beans.FindObjDataByIdResult;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;

import java.util.Date;

class MetaRemoteTestDataSource$2 extends WebApiExecutionCallback<FindObjDataByIdResult> {
    MetaDataSource.GetMetaDataCallback callback;

    @Override
    public void completed(Date date, FindObjDataByIdResult o) {
        handleObjDataResult(date, o);
    }

    public TypeReference<WebApiResponse<FindObjDataByIdResult>> getTypeReference() {
        // The empty anonymous subclass keeps the full generic type of the response at runtime, so
        // fastjson can deserialize both the wrapper and the payload inside it.
        return new TypeReference<WebApiResponse<FindObjDataByIdResult>>() {
        };
    }

    @Override
    public Class<FindObjDataByIdResult> getTypeReferenceFHE() {
        return FindObjDataByIdResult.class;
    }

    public void handleObjDataResult(Date date, FindObjDataByIdResult result) {
        if (result != null) {
            callback.onSuccess(result.getLayout(), new ObjectData(result.getObjectData()), result.getObjectDescribe());
        } else {
            callback.onFailure("");
        }
    }

    @Override
    public void failed(WebApiFailureType webApiFailureType, int errorCode, String errorMessage) {
        super.failed(webApiFailureType, errorCode, errorMessage);
        callback.onFailure(errorMessage);
    }
}
