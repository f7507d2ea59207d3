/*
 * Callback for checking whether a customer may trade. Success passes the untyped reply to the
 * listener, and failure passes the message on after the base handling.
 */
package com.sybefen.plugin.crm.common_controller;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Date;

final class CustomerAction$15 extends WebApiExecutionCallback<Object> {
    final CustomerAction$CustomerMoreOpsListner listener;

    CustomerAction$15(CustomerAction$CustomerMoreOpsListner customerMoreOpsListner) {
        this.listener = customerMoreOpsListner;
    }

    @Override
    public TypeReference<WebApiResponse<Object>> getTypeReference() {
        return new CustomerAction$15$1(this);
    }

    @Override
    public void failed(WebApiFailureType failureType, int i, String s) {
        // Base failure handling runs first, so the listener's onFailure comes after it, and only
        // the message string reaches the listener.
        super.failed(failureType, i, s);
        if (this.listener != null) {
            this.listener.onFailure(s);
        }
    }

    @Override
    public void completed(Date expiry, final Object result) {
        if (this.listener != null) {
            this.listener.onSuccess(result);
        }
    }
}
