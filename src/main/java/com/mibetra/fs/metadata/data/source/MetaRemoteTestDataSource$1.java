/*
 * Receives the outcome of a search-query web call and turns it into one call on a list callback: a
 * parsed list of object data on success, or a failure message otherwise. The web layer calls
 * either completed or failed. completed hands the payload to handleSearchResult, which converts
 * the raw object data entries through MetaDataParser before reporting.
 */
package com.mibetra.fs.metadata.data.source;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.metadata.beans.MetaDataParser;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.list.beans.search_query.FindBySearchQueryResult;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;

import java.util.Date;
import java.util.List;

class MetaRemoteTestDataSource$1 extends WebApiExecutionCallback<FindBySearchQueryResult> {
    /**
     * Must be assigned before the call finishes, because every completion and failure path
     * dereferences it.
     */
    MetaDataSource.GetMetaDataListCallback callback;

    @Override
    public void completed(Date date, FindBySearchQueryResult o) {
        handleSearchResult(date, o);
    }

    public TypeReference<WebApiResponse<FindBySearchQueryResult>> getTypeReference() {
        return new TypeReference<WebApiResponse<FindBySearchQueryResult>>() {
        };
    }

    @Override
    public Class<FindBySearchQueryResult> getTypeReferenceFHE() {
        return FindBySearchQueryResult.class;
    }

    public void handleSearchResult(Date date, FindBySearchQueryResult result) {
        if (result != null) {
            List<ObjectData> dataList = null;
            try {
                dataList = MetaDataParser.toMetaDatas(result.getObjData().getObjectDatas(), ObjectData.class);
            } catch (Exception e) {
                e.printStackTrace();
                // A parse error is reported with an empty message, and the return stops onSuccess
                // from also running for the same response.
                callback.onFailure("");
                return;
            }
            callback.onSuccess(dataList);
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
