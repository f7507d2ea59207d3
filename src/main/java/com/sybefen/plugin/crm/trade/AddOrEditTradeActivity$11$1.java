/*
 * Made anew by each getTypeReference call in AddOrEditTradeActivity$11; it holds only a reference
 * back to that callback.
 */
package com.sybefen.plugin.crm.trade;

import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.trade.beans.GetWorkFlowDefinitionResult;

// Captures the generic response type for JSON parsing.
class AddOrEditTradeActivity$11$1 extends TypeReference<WebApiResponse<GetWorkFlowDefinitionResult>>
{
  final AddOrEditTradeActivity$11 callback;

  AddOrEditTradeActivity$11$1(AddOrEditTradeActivity$11 callback)
  {
    this.callback = callback;
  }
}
