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

  AddOrEditTradeActivity$17(AddOrEditTradeActivity paramAddOrEditTradeActivity)
  {
    this.activity = paramAddOrEditTradeActivity;
  }

  @Override
  public void completed(Date paramDate, ModifyCustomerTradeResult paramModifyCustomerTradeResult)
  {
    handleUpdateResult(paramDate, paramModifyCustomerTradeResult);
  }

  @Override
  public void failed(WebApiFailureType paramWebApiFailureType, int paramInt, String paramString)
  {
    // Base handling runs before the activity is told.
    super.failed(paramWebApiFailureType, paramInt, paramString);
    this.activity.onUpdateFailed(paramString);
  }

  public TypeReference<WebApiResponse<ModifyCustomerTradeResult>> getTypeReference()
  {
    return new AddOrEditTradeActivity$17$1(this);
  }

  public Class<ModifyCustomerTradeResult> getTypeReferenceFHE()
  {
    return ModifyCustomerTradeResult.class;
  }

  /**
   * A null result counts as failure: onUpdateFailed(null) is called, like a failed request but
   * with no message.
   */
  public void handleUpdateResult(Date paramDate, ModifyCustomerTradeResult paramModifyCustomerTradeResult)
  {
    if (paramModifyCustomerTradeResult != null)
    {
      this.activity.onUpdateSuccess(paramModifyCustomerTradeResult.mTradeInfo);
      return;
    }
    this.activity.onUpdateFailed(null);
  }
}
