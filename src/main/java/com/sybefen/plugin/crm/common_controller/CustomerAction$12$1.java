/*
 * Captures WebApiResponse<Object> as a runtime generic type, so the reply to a single-customer
 * transfer can be deserialized.
 */
package com.sybefen.plugin.crm.common_controller;

import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;

class CustomerAction$12$1 extends TypeReference<WebApiResponse<Object>> {
    final CustomerAction$12 outer;

	CustomerAction$12$1(CustomerAction$12 outer) {
        this.outer = outer;
    }
}
