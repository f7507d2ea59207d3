/*
 * Handles the response of the modify-trade request in the same way $15 handles adding. A parsed
 * result sends its trade info to onUpdateSuccess. A null result and a request failure both go to
 * onUpdateFailed: the first with a null message, the second with the server message.
 */
package com.sybefen.plugin.crm.trade;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.trade.beans.ModifyCustomerTradeResult;

import java.util.Date;

class AddOrEditTradeActivity$17 extends WebApiExecutionCallback<ModifyCustomerTradeResult>
{
  final AddOrEditTradeActivity activity;

  AddOrEditTradeActivity$17(AddOrEditTradeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void completed(Date date, ModifyCustomerTradeResult result)
  {
    handleUpdateResult(date, result);
  }

  @Override
  public void failed(WebApiFailureType failureType, int httpStatusCode, String message)
  {
    // The base handling runs first, then the activity reports the failure.
    super.failed(failureType, httpStatusCode, message);
    this.activity.onUpdateFailed(message);
  }

  public TypeReference<WebApiResponse<ModifyCustomerTradeResult>> getTypeReference()
  {
    return new AddOrEditTradeActivity$17$1(this);
  }

  public Class<ModifyCustomerTradeResult> getTypeReferenceFHE()
  {
    return ModifyCustomerTradeResult.class;
  }

  public void handleUpdateResult(Date date, ModifyCustomerTradeResult result)
  {
    if (result != null)
    {
      // mTradeInfo is passed on without a null check.
      this.activity.onUpdateSuccess(result.mTradeInfo);
      return;
    }
    // A completed call with no parsed body counts as a failure, with no message to show.
    this.activity.onUpdateFailed(null);
  }
}
