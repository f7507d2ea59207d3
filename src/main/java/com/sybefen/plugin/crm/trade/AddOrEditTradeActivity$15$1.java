/*
 * Made anew by each getTypeReference call in AddOrEditTradeActivity$15, so the HTTP layer can
 * parse the add-trade response with its generic result type.
 */
package com.sybefen.plugin.crm.trade;

import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.trade.beans.AddCustomerTradeResult;

// Captures the generic response type for JSON parsing.
class AddOrEditTradeActivity$15$1 extends TypeReference<WebApiResponse<AddCustomerTradeResult>>
{
  final AddOrEditTradeActivity$15 callback;

  AddOrEditTradeActivity$15$1(AddOrEditTradeActivity$15 callback)
  {
    this.callback = callback;
  }
}
