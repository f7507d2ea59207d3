/*
 * Callback for the postpone request. On success it ignores the reply body and hands the listener
 * the date the user chose instead.
 */
package com.sybefen.plugin.crm.common_controller;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Date;

class CustomerAction$6$1 extends WebApiExecutionCallback<Object> {
    final CustomerAction$6 outer;
    /**
     * The chosen date is built in CustomerAction$6 and kept here, so a success can report the new
     * deadline.
     */
    final Date date;

    CustomerAction$6$1(CustomerAction$6 outer, Date date) {
        this.outer = outer;
        this.date = date;
    }

    @Override
    public TypeReference<WebApiResponse<Object>> getTypeReference() {
        return new CustomerAction$6$1$1(this);
    }

    @Override
    public Class<Object> getTypeReferenceFHE() {
        return Object.class;
    }

    @Override
    public void completed(Date expiry, final Object result) {
        if (this.outer.listener != null) {
            this.outer.listener.onSuccess(this.date);
        }
    }

    @Override
    public void failed(WebApiFailureType failureType, int i, String s) {
        // Base handling runs first; the listener, read through the enclosing time-wheel listener's
        // field, then receives the message.
        super.failed(failureType, i, s);
        if (this.outer.listener != null) {
            this.outer.listener.onFailure(s);
        }
    }
}
