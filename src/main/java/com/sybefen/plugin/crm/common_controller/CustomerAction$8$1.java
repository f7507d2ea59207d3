/*
 * Captures WebApiResponse<Object> at runtime, so Jackson can deserialize the reply to changing
 * customer state.
 */
package com.sybefen.plugin.crm.common_controller;

import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;

class CustomerAction$8$1 extends TypeReference<WebApiResponse<Object>> {
    final CustomerAction$8 outer;

	CustomerAction$8$1(CustomerAction$8 outer) {
        this.outer = outer;
    }
}
