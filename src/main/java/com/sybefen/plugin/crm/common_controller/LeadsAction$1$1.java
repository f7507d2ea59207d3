/*
 * Receives the outcome of the recover request sent from LeadsAction$1.onPositive and reports it to
 * the listener stored on that outer dialog callback. On success the first returned lead, if there
 * is one, is wrapped, a LeadsEvent is posted, and then onSuccess runs. On failure only the
 * server's error message is forwarded.
 */
package com.sybefen.plugin.crm.common_controller;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.leads.beans.BatchBackSalesCluesResult;
import com.sybefen.plugin.crm.leads.beans.LeadsEntityWrapper;

import java.util.Date;

class LeadsAction$1$1 extends WebApiExecutionCallback<BatchBackSalesCluesResult> {

    LeadsAction$1$1(LeadsAction$1 outer) {
        this.outer = outer;
    }

    @Override
    public void completed(Date time, BatchBackSalesCluesResult result) {
        handleResult(time, result);
    }

    public TypeReference<WebApiResponse<BatchBackSalesCluesResult>> getTypeReference() {
        return new LeadsAction$1$1$1(this);
    }

    public Class<BatchBackSalesCluesResult> getTypeReferenceFHE() {
        return BatchBackSalesCluesResult.class;
    }

    public void handleResult(Date time, BatchBackSalesCluesResult result) {
        LeadsEntityWrapper wrapper = null;
        // A null result or an empty LeadsList leaves wrapper null, so onSuccess can receive null
        // even though the call succeeded; with several leads, only the one at index 0 is used.
        if (result != null && result.LeadsList != null && result.LeadsList.size() > 0)
            wrapper = LeadsEntityWrapper.createFromLeadsBean(result.LeadsList.get(0));
        LeadsAction.postLeadsEvent();
        if (outer.listener != null)
            outer.listener.onSuccess(wrapper);
    }

    @Override
    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
        if (outer.listener != null){
            outer.listener.onFailure(errorMessage);
        }
    }

    final LeadsAction$1 outer;
}
