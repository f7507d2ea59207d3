/*
 * Made anew by each getTypeReference call in AddOrEditTradeActivity$16, so the opportunity-list
 * response is parsed with its generic result type.
 */
package com.sybefen.plugin.crm.trade;

import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.opportunity.beans.GetOpportunityListResult;

// Captures the generic response type for JSON parsing.
class AddOrEditTradeActivity$16$1 extends TypeReference<WebApiResponse<GetOpportunityListResult>>
{
  final AddOrEditTradeActivity$16 callback;

  AddOrEditTradeActivity$16$1(AddOrEditTradeActivity$16 callback)
  {
    this.callback = callback;
  }
}
