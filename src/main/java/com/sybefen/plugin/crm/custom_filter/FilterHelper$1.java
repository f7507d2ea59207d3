/*
 * Connects a web API call that returns a user's saved filters to an UpdateFilterCallback.
 * completed forwards to deliverResult, which passes a non-null result's FilterMains list to
 * onSuccess and reports a null result through onFailed. failed runs the base handling and then
 * passes the error text on. getTypeReference and getTypeReferenceFHE give the HTTP layer the
 * generic and plain types to parse the response into.
 */
package com.sybefen.plugin.crm.custom_filter;

import com.alibaba.fastjson.TypeReference;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.custom_filter.beans.GetUserFilterMainByTableNameResult;

import java.util.Date;

final class FilterHelper$1 extends WebApiExecutionCallback<GetUserFilterMainByTableNameResult> {
    /**
     * May be null: each path checks it before use, so with no callback set, results and failures
     * are dropped without error.
     */
    FilterHelper.UpdateFilterCallback callback;

    public void deliverResult(final Date date, final GetUserFilterMainByTableNameResult getUserFilterMainByTableNameResult) {
        if (getUserFilterMainByTableNameResult != null) {
            if (this.callback != null) {
                this.callback.onSuccess(getUserFilterMainByTableNameResult.FilterMains);
            }
        } else if (this.callback != null) {
            // A null result has no error text of its own, so the listener gets an empty message.
            this.callback.onFailed("");
        }
    }

    @Override
    public TypeReference<WebApiResponse<GetUserFilterMainByTableNameResult>> getTypeReference() {
        return new FilterHelper$1$1(this);
    }

    @Override
    public Class<GetUserFilterMainByTableNameResult> getTypeReferenceFHE() {
        return GetUserFilterMainByTableNameResult.class;
    }

    public void completed(final Date date, final GetUserFilterMainByTableNameResult getUserFilterMainByTableNameResult) {
        this.deliverResult(date, getUserFilterMainByTableNameResult);
    }

    @Override
    public void failed(final WebApiFailureType webApiFailureType, final int n, final String s) {
        // The base class's failure handling runs first, and only then does the listener receive
        // the message string s.
        super.failed(webApiFailureType, n, s);
        if (this.callback != null) {
            this.callback.onFailed(s);
        }
    }
}
