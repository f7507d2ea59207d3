/*
 * Jackson type token for a WebApiResponse holding GetAllHighSeasListResult. It keeps the generic
 * type so the list of high seas can be decoded.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.customer.beans.GetAllHighSeasListResult;

class CustomerDetailActivity$15$1$2$1 extends TypeReference<WebApiResponse<GetAllHighSeasListResult>> {
    final CustomerDetailActivity$15$1$2 parent;

    CustomerDetailActivity$15$1$2$1(CustomerDetailActivity$15$1$2 customerDetailActivity$15$1$2) {
        this.parent = customerDetailActivity$15$1$2;
    }
}
