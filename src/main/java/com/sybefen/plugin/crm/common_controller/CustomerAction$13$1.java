/*
 * Captures WebApiResponse<Object> at runtime, so Jackson can deserialize the reply handled by
 * CustomerAction$13.
 */
package com.sybefen.plugin.crm.common_controller;

import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;

class CustomerAction$13$1 extends TypeReference<WebApiResponse<Object>> {
    final CustomerAction$13 outer;

    CustomerAction$13$1(CustomerAction$13 outer) {
        this.outer = outer;
    }
}
