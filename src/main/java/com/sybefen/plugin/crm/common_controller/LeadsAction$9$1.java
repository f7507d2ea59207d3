/*
 * Jackson type token preserving WebApiResponse<AddCustomerResult> at runtime;
 * LeadsAction$9.getTypeReference creates one on each call, passing itself as outer.
 */
package com.sybefen.plugin.crm.common_controller;

import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.customer.beans.AddCustomerResult;

class LeadsAction$9$1 extends TypeReference<WebApiResponse<AddCustomerResult>> {

    LeadsAction$9$1(LeadsAction$9 outer) {
        this.outer = outer;
    }

    final LeadsAction$9 outer;
}
