/*
 * Receives the result of the workflow-definition request for the activity. On success, the parsed
 * result goes straight to onGetFlowInfosSuccess. On failure, it hides the loading indicator, shows
 * the server message as a toast when there is one, and then calls showFirstTip. getTypeReference
 * and getTypeReferenceFHE tell the HTTP layer what type to parse the response into.
 */
package com.sybefen.plugin.crm.trade;

import android.text.TextUtils;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.trade.beans.GetWorkFlowDefinitionResult;

import java.util.Date;

class AddOrEditTradeActivity$11 extends WebApiExecutionCallback<GetWorkFlowDefinitionResult>
{
  final AddOrEditTradeActivity activity;

  AddOrEditTradeActivity$11(AddOrEditTradeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void completed(Date date, GetWorkFlowDefinitionResult result)
  {
    handleFlowDefinition(date, result);
  }

  @Override
  public void failed(WebApiFailureType failureType, int httpStatusCode, String message)
  {
    // The base failure handling runs first, then the activity's own cleanup.
    super.failed(failureType, httpStatusCode, message);
    this.activity.dismissLoading();
    // A null or empty message shows no toast, but showFirstTip still runs.
    if (!TextUtils.isEmpty(message))
      ToastUtils.show(message);
    this.activity.showFirstTip();
  }

  public TypeReference<WebApiResponse<GetWorkFlowDefinitionResult>> getTypeReference()
  {
    return new AddOrEditTradeActivity$11$1(this);
  }

  public Class<GetWorkFlowDefinitionResult> getTypeReferenceFHE()
  {
    return GetWorkFlowDefinitionResult.class;
  }

  public void handleFlowDefinition(Date date, GetWorkFlowDefinitionResult result)
  {
    // The result is passed on without a null check here.
    this.activity.onGetFlowInfosSuccess(result);
  }
}
