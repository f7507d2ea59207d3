/*
 * Handles the response of the close request sent by LeadsAction.close, which uses the same service
 * call as deal but passes 2 instead of 1. The success path matches LeadsAction$7: it wraps
 * SalesClue if present, posts a LeadsEvent, and then calls onSuccess with the wrapper or null.
 */
package com.sybefen.plugin.crm.common_controller;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.leads.beans.DealOrCloseSalesClueResult;
import com.sybefen.plugin.crm.leads.beans.LeadsEntityWrapper;

import java.util.Date;

final class LeadsAction$8 extends WebApiExecutionCallback<DealOrCloseSalesClueResult> {

    LeadsAction$8(LeadsAction$LeadsMoreOpsListner moreOpsListener) {
        listener = moreOpsListener;
    }

    @Override
    public void completed(Date time, DealOrCloseSalesClueResult result) {
        handleResult(time, result);
    }

    public TypeReference<WebApiResponse<DealOrCloseSalesClueResult>> getTypeReference() {
        return new LeadsAction$8$1(this);
    }

    public Class<DealOrCloseSalesClueResult> getTypeReferenceFHE() {
        return DealOrCloseSalesClueResult.class;
    }

    public void handleResult(Date time, DealOrCloseSalesClueResult result) {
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
            // Only a null message is swapped for the fixed fallback text; an empty string is
            // forwarded as it is, so the listener may receive an empty message.
            if (errorMessage == null)
                errorMessage = "\u5904\u7406\u5931\u8D25";
            listener.onFailure(errorMessage);
        }
    }

    final LeadsAction$LeadsMoreOpsListner listener;
}
