/*
 * Captures WebApiResponse<Object> at runtime, so Jackson can deserialize the reply to postponing a
 * customer's deadline.
 */
package com.sybefen.plugin.crm.common_controller;

import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;

class CustomerAction$6$1$1 extends TypeReference<WebApiResponse<Object>> {
    final CustomerAction$6$1 outer;

	CustomerAction$6$1$1(CustomerAction$6$1 outer) {
        this.outer = outer;
    }
}
