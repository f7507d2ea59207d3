/*
 * Callback for changeCustomerState. The untyped reply goes to the listener's onSuccess. A failure
 * goes through the base handler and then reaches onFailure as its message.
 */
package com.sybefen.plugin.crm.common_controller;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Date;

final class CustomerAction$8 extends WebApiExecutionCallback<Object> {
    final CustomerAction$CustomerMoreOpsListner listener;

    CustomerAction$8(CustomerAction$CustomerMoreOpsListner customerMoreOpsListner) {
        this.listener = customerMoreOpsListner;
    }

    @Override
    public TypeReference<WebApiResponse<Object>> getTypeReference() {
        return new CustomerAction$8$1(this);
    }

    @Override
    public Class<Object> getTypeReferenceFHE() {
        return Object.class;
    }

    @Override
    public void completed(Date expiry, final Object result) {
        if (this.listener != null) {
            this.listener.onSuccess(result);
        }
    }

    @Override
    public void failed(WebApiFailureType failureType, int i, String s) {
        // Base handling first; after it the listener gets only s, not the failure type or the
        // code.
        super.failed(failureType, i, s);
        if (this.listener != null) {
            this.listener.onFailure(s);
        }
    }
}
