/*
 * Callback for setting a customer's filing checker. A successful reply goes to the listener's
 * onSuccess. A failure first goes through the base handler and then reaches the listener as its
 * message string. The listener may be null, and then nothing is forwarded.
 */
package com.sybefen.plugin.crm.common_controller;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.customer.beans.SetCustomerFilingCheckerIDResult;

import java.util.Date;

final class CustomerAction$11 extends WebApiExecutionCallback<SetCustomerFilingCheckerIDResult> {
    final CustomerAction$CustomerMoreOpsListner listener;

    CustomerAction$11(CustomerAction$CustomerMoreOpsListner customerMoreOpsListner) {
        this.listener = customerMoreOpsListner;
    }

    @Override
    public void completed(Date expiry, final SetCustomerFilingCheckerIDResult result) {
        if (this.listener != null) {
            this.listener.onSuccess(result);
        }
    }

    @Override
    public TypeReference<WebApiResponse<SetCustomerFilingCheckerIDResult>> getTypeReference() {
        return new CustomerAction$11$1(this);
    }

    @Override
    public Class<SetCustomerFilingCheckerIDResult> getTypeReferenceFHE() {
        // Plain class of the result, returned alongside the generic reference from
        // getTypeReference.
        return SetCustomerFilingCheckerIDResult.class;
    }

    @Override
    public void failed(WebApiFailureType failureType, int i, String s) {
        super.failed(failureType, i, s);
        if (this.listener != null) {
            this.listener.onFailure(s);
        }
    }
}
