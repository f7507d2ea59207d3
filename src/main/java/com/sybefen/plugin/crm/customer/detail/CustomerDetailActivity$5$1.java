/*
 * Captures the full generic type WebApiResponse<Boolean> at runtime, which a plain Class cannot
 * express, so the save response can be deserialized.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;

class CustomerDetailActivity$5$1
  extends TypeReference<WebApiResponse<Boolean>>
{
  final CustomerDetailActivity$5 callback;
  
  CustomerDetailActivity$5$1(CustomerDetailActivity$5 callback)
  {
    this.callback = callback;
  }
}
