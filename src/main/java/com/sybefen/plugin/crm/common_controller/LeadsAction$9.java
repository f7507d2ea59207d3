/*
 * Handles the response of the add-customer request made by LeadsAction.addCustomerFromLeads. A
 * non-null result posts a LeadsEvent and passes a wrapper of its mSalesClue to onSuccess. A null
 * result or a failed call gives the listener the same fixed message instead of the server's own
 * text.
 */
package com.sybefen.plugin.crm.common_controller;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.customer.beans.AddCustomerResult;
import com.sybefen.plugin.crm.leads.beans.LeadsEntityWrapper;

import java.util.Date;

final class LeadsAction$9 extends WebApiExecutionCallback<AddCustomerResult> {

    /**
     * Precondition: listener must be non-null, since each method here calls it directly;
     * addCustomerFromLeads builds this callback only after checking that.
     */
    LeadsAction$9(LeadsAction$LeadsMoreOpsListner moreOpsListener) {
        listener = moreOpsListener;
    }

    @Override
    public void completed(Date time, AddCustomerResult result) {
        handleResult(time, result);
    }

    public TypeReference<WebApiResponse<AddCustomerResult>> getTypeReference() {
        return new LeadsAction$9$1(this);
    }

    public Class<AddCustomerResult> getTypeReferenceFHE() {
        return AddCustomerResult.class;
    }

    public void handleResult(Date time, AddCustomerResult result) {
        if (result != null) {
            LeadsAction.postLeadsEvent();
            listener.onSuccess(LeadsEntityWrapper.createFromLeadsBean(result.mSalesClue));
        } else {
            listener.onFailure("\u8F6C\u5BA2\u6237\u5931\u8D25");
        }
    }

    @Override
    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
        // The listener is told before the base class failure handling runs, which is the reverse
        // of the order in LeadsAction$5 and LeadsAction$7.
        listener.onFailure("\u8F6C\u5BA2\u6237\u5931\u8D25");
        super.failed(failureType, httpCode, errorMessage);
    }

    final LeadsAction$LeadsMoreOpsListner listener;
}
