/*
 * Jackson type token for a WebApiResponse holding BackHSCustomerToHighSeasResult. Subclassing
 * TypeReference keeps the generic type so the response can be decoded with it.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.customer.beans.BackHSCustomerToHighSeasResult;

class CustomerDetailActivity$15$1$1$1$1 extends TypeReference<WebApiResponse<BackHSCustomerToHighSeasResult>> {
    final CustomerDetailActivity$15$1$1$1 parent;

    CustomerDetailActivity$15$1$1$1$1(CustomerDetailActivity$15$1$1$1 customerDetailActivity$15$1$1$1) {
        this.parent = customerDetailActivity$15$1$1$1;
    }
}
