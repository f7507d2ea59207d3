/*
 * Handles the response of the add-trade request. A parsed result sends its trade info to
 * onAddSuccess. A null result and a request failure both go to onAddFailed: the first with a null
 * message, the second with the server message. The two type methods tell the HTTP layer what to
 * parse into.
 */
package com.sybefen.plugin.crm.trade;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.trade.beans.AddCustomerTradeResult;

import java.util.Date;

class AddOrEditTradeActivity$15 extends WebApiExecutionCallback<AddCustomerTradeResult>
{
  final AddOrEditTradeActivity activity;

  AddOrEditTradeActivity$15(AddOrEditTradeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void completed(Date date, AddCustomerTradeResult result)
  {
    handleAddResult(date, result);
  }

  @Override
  public void failed(WebApiFailureType failureType, int httpStatusCode, String message)
  {
    // The base handling runs first, then the activity reports the failure.
    super.failed(failureType, httpStatusCode, message);
    this.activity.onAddFailed(message);
  }

  public TypeReference<WebApiResponse<AddCustomerTradeResult>> getTypeReference()
  {
    return new AddOrEditTradeActivity$15$1(this);
  }

  public Class<AddCustomerTradeResult> getTypeReferenceFHE()
  {
    return AddCustomerTradeResult.class;
  }

  public void handleAddResult(Date date, AddCustomerTradeResult result)
  {
    if (result != null)
    {
      // mTradeInfo is passed on without a null check.
      this.activity.onAddSuccess(result.mTradeInfo);
      return;
    }
    // A completed call with no parsed body counts as a failure, and passes null because there is
    // no message.
    this.activity.onAddFailed(null);
  }
}
