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

  AddOrEditTradeActivity$15(AddOrEditTradeActivity paramAddOrEditTradeActivity)
  {
    this.activity = paramAddOrEditTradeActivity;
  }

  @Override
  public void completed(Date paramDate, AddCustomerTradeResult paramAddCustomerTradeResult)
  {
    handleAddResult(paramDate, paramAddCustomerTradeResult);
  }

  @Override
  public void failed(WebApiFailureType paramWebApiFailureType, int paramInt, String paramString)
  {
    // Base handling runs before the activity is told.
    super.failed(paramWebApiFailureType, paramInt, paramString);
    this.activity.onAddFailed(paramString);
  }

  public TypeReference<WebApiResponse<AddCustomerTradeResult>> getTypeReference()
  {
    return new AddOrEditTradeActivity$15$1(this);
  }

  public Class<AddCustomerTradeResult> getTypeReferenceFHE()
  {
    return AddCustomerTradeResult.class;
  }

  /**
   * A null result counts as failure: onAddFailed(null) is called, like a failed request but with
   * no message.
   */
  public void handleAddResult(Date paramDate, AddCustomerTradeResult paramAddCustomerTradeResult)
  {
    if (paramAddCustomerTradeResult != null)
    {
      this.activity.onAddSuccess(paramAddCustomerTradeResult.mTradeInfo);
      return;
    }
    this.activity.onAddFailed(null);
  }
}
