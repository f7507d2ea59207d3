/*
 * Receives the reply to a search-query request and reports to the GetMetaDataListCallback in its
 * callback field. completed passes the result to handleSearchResult, which converts the returned
 * object data into ObjectData items and passes the list on. failed forwards the request's error
 * message. Every path reads callback, so it must be set before a reply arrives.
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

class MetaRemoteDataSource$1 extends WebApiExecutionCallback<FindBySearchQueryResult> {
    MetaDataSource.GetMetaDataListCallback callback;

    MetaRemoteDataSource$1() {
    }

    @Override
    public void completed(Date expireTime, FindBySearchQueryResult result) {
        handleSearchResult(expireTime, result);
    }

    /**
     * The empty anonymous subclass keeps the generic response type readable by fastjson at
     * runtime.
     */
    public TypeReference<WebApiResponse<FindBySearchQueryResult>> getTypeReference() {
        return new TypeReference<WebApiResponse<FindBySearchQueryResult>>() {
        };
    }

    @Override
    public Class<FindBySearchQueryResult> getTypeReferenceFHE() {
        return FindBySearchQueryResult.class;
    }

    public void handleSearchResult(Date date, FindBySearchQueryResult result) {
        // canConvert turns true only after toMetaDatas returns, so any exception, including a null
        // objData, produces the conversion-error message.
        boolean canConvert = false;
        if (result != null) {
            List<ObjectData> objectDataList = null;
            try {
                objectDataList = MetaDataParser.toMetaDatas(result.getObjData().getObjectDatas(), ObjectData.class);
                canConvert = true;
            } catch (Exception e) {
            }
            if (canConvert) {
                this.callback.onSuccess(objectDataList);
            } else {
                this.callback.onFailure("数据转换错误");
            }
        } else {
            this.callback.onFailure("获取数据列表失败");
        }
    }

    @Override
    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
        super.failed(failureType, httpCode, errorMessage);
        this.callback.onFailure(errorMessage);
    }
}
