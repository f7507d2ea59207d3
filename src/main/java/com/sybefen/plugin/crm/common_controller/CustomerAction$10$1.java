/*
 * Subclassing captures the full generic type WebApiResponse<GetCustomerFilingCheckerIDsResult>, so
 * Jackson can deserialize the filing-checker reply with its type argument intact.
 */
package com.sybefen.plugin.crm.common_controller;

import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.basic_setting.beans.GetCustomerFilingCheckerIDsResult;

class CustomerAction$10$1 extends TypeReference<WebApiResponse<GetCustomerFilingCheckerIDsResult>> {
    final CustomerAction$10 outer;

    CustomerAction$10$1(CustomerAction$10 outer) {
        this.outer = outer;
    }
}
