/*
 * Callback for the request that hides a contract alert bar. completed does nothing with the time
 * or the result, so a finished request leaves the detail screen unchanged. getTypeReference
 * supplies null.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Date;

class CustomerDetailActivity$14$1 extends WebApiExecutionCallback<Object> {
    final CustomerDetailActivity$14 parent;

    CustomerDetailActivity$14$1(CustomerDetailActivity$14 customerDetailActivity$14) {
        this.parent = customerDetailActivity$14;
    }

    @Override
    public void completed(Date time, Object result) {
    }

    public TypeReference<WebApiResponse<Object>> getTypeReference() {
        return null;
    }
}
