/*
 * Generic callback with a plain Object reply body. It forwards success results and failure
 * messages to the listener in its field, and skips either when that field is null.
 */
package com.sybefen.plugin.crm.common_controller;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Date;

final class CustomerAction$9 extends WebApiExecutionCallback<Object> {
    /**
     * Not final and not set through a constructor, so it has to be assigned before a reply arrives
     * for the listener to hear of it.
     */
    CustomerAction$CustomerMoreOpsListner listener;

    @Override
    public TypeReference<WebApiResponse<Object>> getTypeReference() {
        return new CustomerAction$9$1(this);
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
        super.failed(failureType, i, s);
        if (this.listener != null) {
            this.listener.onFailure(s);
        }
    }
}
