/*
 * An empty TypeReference subclass whose only job is to capture the generic type
 * WebApiResponse<GetAllHighSeasListResult>, so Jackson can read the full parameterized type at
 * runtime. It is returned by CustomerDetailActivity$1$2.getTypeReference.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.customer.beans.GetAllHighSeasListResult;

class CustomerDetailActivity$1$2$1 extends TypeReference<WebApiResponse<GetAllHighSeasListResult>> {
    final CustomerDetailActivity$1$2 outer;

    CustomerDetailActivity$1$2$1(CustomerDetailActivity$1$2 outer) {
        this.outer = outer;
    }
}
