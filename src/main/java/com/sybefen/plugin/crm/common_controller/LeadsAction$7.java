/*
 * Handles the response of the deal request sent by LeadsAction.deal. A completed call wraps the
 * returned SalesClue when it is present, posts a LeadsEvent, and passes the wrapper, possibly
 * null, to onSuccess. A failed call runs the base class handling and then gives the listener the
 * server message.
 */
package com.sybefen.plugin.crm.common_controller;

import android.text.TextUtils;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.leads.beans.DealOrCloseSalesClueResult;
import com.sybefen.plugin.crm.leads.beans.LeadsEntityWrapper;

import java.util.Date;

final class LeadsAction$7 extends WebApiExecutionCallback<DealOrCloseSalesClueResult> {

    LeadsAction$7(LeadsAction$LeadsMoreOpsListner moreOpsListener) {
        listener = moreOpsListener;
    }

    @Override
    public void completed(Date time,  DealOrCloseSalesClueResult result) {
        handleResult(time, result);
    }

    public TypeReference<WebApiResponse<DealOrCloseSalesClueResult>> getTypeReference() {
        return new LeadsAction$7$1(this);
    }

    public Class<DealOrCloseSalesClueResult> getTypeReferenceFHE() {
        return DealOrCloseSalesClueResult.class;
    }

    public void handleResult(Date time,  DealOrCloseSalesClueResult result) {
        LeadsEntityWrapper wrapper = null;
        if (result != null && result.SalesClue != null)
            wrapper = LeadsEntityWrapper.createFromLeadsBean(result.SalesClue);
        LeadsAction.postLeadsEvent();
        if (listener != null)
            listener.onSuccess(wrapper);
    }

    @Override
    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
        super.failed(failureType, httpCode, errorMessage);
        if (listener != null) {
            // TextUtils.isEmpty is true for both null and an empty string, so either is replaced
            // by a fixed fallback message. LeadsAction$8 replaces only null, so the two paths
            // differ for an empty message.
            if (TextUtils.isEmpty(errorMessage))
                errorMessage = "\u5904\u7406\u5931\u8D25";
            listener.onFailure(errorMessage);
        }
    }

    final LeadsAction$LeadsMoreOpsListner listener;
}
