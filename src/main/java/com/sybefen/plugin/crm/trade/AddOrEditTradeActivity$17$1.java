/*
 * Made anew by each getTypeReference call in AddOrEditTradeActivity$17, so the modify-trade
 * response is parsed with its generic result type.
 */
package com.sybefen.plugin.crm.trade;

import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.trade.beans.ModifyCustomerTradeResult;

// Captures the generic response type for JSON parsing.
class AddOrEditTradeActivity$17$1 extends TypeReference<WebApiResponse<ModifyCustomerTradeResult>>
{
  final AddOrEditTradeActivity$17 callback;

  AddOrEditTradeActivity$17$1(AddOrEditTradeActivity$17 callback)
  {
    this.callback = callback;
  }
}
