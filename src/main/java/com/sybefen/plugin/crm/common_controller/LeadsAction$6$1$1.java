/*
 * Jackson type token for WebApiResponse<Object>, created by LeadsAction$6$1.getTypeReference for
 * the delete request's response.
 */
package com.sybefen.plugin.crm.common_controller;

import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;

class LeadsAction$6$1$1 extends TypeReference<WebApiResponse<Object>> {

    LeadsAction$6$1$1(LeadsAction$6$1 outer) {
        this.outer = outer;
    }

    final LeadsAction$6$1 outer;
}
