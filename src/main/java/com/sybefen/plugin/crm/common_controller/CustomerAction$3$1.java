/*
 * Captures WebApiResponse<AllocateHSCustomerToEmployeeResult> as a runtime generic type, so the
 * reply to allocating a customer with a reason deserializes into its typed result.
 */
package com.sybefen.plugin.crm.common_controller;

import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.customer.beans.AllocateHSCustomerToEmployeeResult;

class CustomerAction$3$1 extends TypeReference<WebApiResponse<AllocateHSCustomerToEmployeeResult>> {
    final CustomerAction$3 outer;

	CustomerAction$3$1(CustomerAction$3 outer) {
        this.outer = outer;
    }
}
