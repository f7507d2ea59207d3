/*
 * Captures WebApiResponse<Object> at runtime, so Jackson can deserialize the reply to a batch
 * customer transfer.
 */
package com.sybefen.plugin.crm.common_controller;

import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;

class CustomerAction$2$1 extends TypeReference<WebApiResponse<Object>> {
    final CustomerAction$2 outer;

	CustomerAction$2$1(CustomerAction$2 outer) {
        this.outer = outer;
    }
}
