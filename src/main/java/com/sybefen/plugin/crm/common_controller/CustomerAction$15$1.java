/*
 * Captures WebApiResponse<Object> at runtime, so Jackson can deserialize the reply to the
 * allowed-trade check.
 */
package com.sybefen.plugin.crm.common_controller;

import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;

class CustomerAction$15$1 extends TypeReference<WebApiResponse<Object>> {
    final CustomerAction$15 outer;

	CustomerAction$15$1(CustomerAction$15 outer) {
        this.outer = outer;
    }
}
