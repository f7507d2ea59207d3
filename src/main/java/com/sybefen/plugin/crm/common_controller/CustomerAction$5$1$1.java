/*
 * Captures WebApiResponse<BackHSCustomerToHighSeasResult> as a runtime generic type, so the reply
 * to the recycle request, sent after the user confirms, can be deserialized.
 */
package com.sybefen.plugin.crm.common_controller;

import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.customer.beans.BackHSCustomerToHighSeasResult;

class CustomerAction$5$1$1 extends TypeReference<WebApiResponse<BackHSCustomerToHighSeasResult>> {
    final CustomerAction$5$1 outer;

	CustomerAction$5$1$1(CustomerAction$5$1 outer) {
        this.outer = outer;
    }
}
