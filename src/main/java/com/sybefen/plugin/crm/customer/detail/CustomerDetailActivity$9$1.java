/*
 * Jackson type token for WebApiResponse<Object>, so the response parser keeps the generic argument
 * that erasure would otherwise drop.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;

class CustomerDetailActivity$9$1 extends TypeReference<WebApiResponse<Object>> {
    final CustomerDetailActivity$9 callback;

    CustomerDetailActivity$9$1(CustomerDetailActivity$9 callback) {
        this.callback = callback;
    }
}
