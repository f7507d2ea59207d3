/*
 * Captures WebApiResponse<SetCustomerFilingCheckerIDResult> as a runtime generic type, so Jackson
 * can deserialize the reply to setting a customer's filing checker.
 */
package com.sybefen.plugin.crm.common_controller;

import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.customer.beans.SetCustomerFilingCheckerIDResult;

class CustomerAction$11$1 extends TypeReference<WebApiResponse<SetCustomerFilingCheckerIDResult>> {
    final CustomerAction$11 outer;

	CustomerAction$11$1(CustomerAction$11 outer) {
        this.outer = outer;
    }
}
