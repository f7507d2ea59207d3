/*
 * Captures WebApiResponse<AllocateCustomerToEmployeeResult> at runtime, so Jackson can deserialize
 * the reply to allocating a customer to an employee.
 */
package com.sybefen.plugin.crm.common_controller;

import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.customer.beans.AllocateCustomerToEmployeeResult;

class CustomerAction$4$1 extends TypeReference<WebApiResponse<AllocateCustomerToEmployeeResult>> {
    final CustomerAction$4 outer;

	CustomerAction$4$1(CustomerAction$4 outer) {
        this.outer = outer;
    }
}
