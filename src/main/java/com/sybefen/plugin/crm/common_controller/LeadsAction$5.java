/*
 * Handles the response of the move-to-pool request started by LeadsAction.transferToPool. On
 * completion it wraps the first lead in SalesClues when there is one, posts a LeadsEvent through
 * postLeadsEvent, and passes the wrapper to onSuccess. On failure it runs the base class handling
 * first and then forwards the server message to the listener.
 */
package com.sybefen.plugin.crm.common_controller;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.leads.beans.LeadsEntityWrapper;
import com.sybefen.plugin.crm.leads.beans.MoveSalesClueToOtherPoolResult;

import java.util.Date;

final class LeadsAction$5 extends WebApiExecutionCallback<MoveSalesClueToOtherPoolResult> {

    LeadsAction$5(LeadsAction$LeadsMoreOpsListner moreOpsListener) {
        listener = moreOpsListener;
    }

    @Override
    public void completed(Date time, MoveSalesClueToOtherPoolResult result) {
        handleResult(time, result);
    }

    public TypeReference<WebApiResponse<MoveSalesClueToOtherPoolResult>> getTypeReference() {
        return new LeadsAction$5$1(this);
    }

    public Class<MoveSalesClueToOtherPoolResult> getTypeReferenceFHE() {
        return MoveSalesClueToOtherPoolResult.class;
    }

    public void handleResult(Date time, MoveSalesClueToOtherPoolResult result) {
        LeadsEntityWrapper wrapper = null;
        // A null result or an empty SalesClues list leaves the wrapper null, and onSuccess still
        // runs, so a listener must accept a null lead.
        if (result != null && result.SalesClues != null && result.SalesClues.size() > 0)
            wrapper = LeadsEntityWrapper.createFromLeadsBean(result.SalesClues.get(0));
        LeadsAction.postLeadsEvent();
        if (listener != null)
            listener.onSuccess(wrapper);
    }

    @Override
    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
        super.failed(failureType, httpCode, errorMessage);
        if (listener != null)
            listener.onFailure(errorMessage);
    }

    final LeadsAction$LeadsMoreOpsListner listener;
}
