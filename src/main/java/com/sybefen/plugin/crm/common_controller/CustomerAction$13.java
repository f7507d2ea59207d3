/*
 * Generic callback whose reply body is a plain Object. It forwards success results and failure
 * messages to the listener in its field, and skips either when that field is null.
 */
package com.sybefen.plugin.crm.common_controller;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Date;

final class CustomerAction$13 extends WebApiExecutionCallback<Object> {
    /**
     * Unlike the other callbacks, this field is not final and is not set by the constructor, so it
     * has to be assigned before a reply arrives for the listener to be told.
     */
    CustomerAction$CustomerMoreOpsListner listener;

    CustomerAction$13() {
    }

    public TypeReference<WebApiResponse<Object>> getTypeReference() {
        return new CustomerAction$13$1(this);
    }

    public Class<Object> getTypeReferenceFHE() {
        return Object.class;
    }

    public void completed(Date expiry, final Object result) {
        if (this.listener != null) {
            this.listener.onSuccess(result);
        }

    }

    public void failed(WebApiFailureType failureType, int i, String s) {
        super.failed(failureType, i, s);
        if (this.listener != null) {
            this.listener.onFailure(s);
        }

    }
}
