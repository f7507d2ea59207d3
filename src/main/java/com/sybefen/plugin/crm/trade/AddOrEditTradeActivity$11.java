package com.sybefen.plugin.crm.trade;

import android.text.TextUtils;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.trade.beans.GetWorkFlowDefinitionResult;

import java.util.Date;

/**
 * Workflow-definition request; success passes the result to the activity, and failure always ends
 * with showFirstTip().
 */
class AddOrEditTradeActivity$11 extends WebApiExecutionCallback<GetWorkFlowDefinitionResult>
{
  final AddOrEditTradeActivity activity;

  AddOrEditTradeActivity$11(AddOrEditTradeActivity paramAddOrEditTradeActivity)
  {
    this.activity = paramAddOrEditTradeActivity;
  }

  @Override
  public void completed(Date paramDate, GetWorkFlowDefinitionResult paramGetWorkFlowDefinitionResult)
  {
    handleFlowDefinition(paramDate, paramGetWorkFlowDefinitionResult);
  }

  @Override
  public void failed(WebApiFailureType paramWebApiFailureType, int paramInt, String paramString)
  {
    // Base handling runs first, then loading is dismissed; a null or empty message shows no toast.
    super.failed(paramWebApiFailureType, paramInt, paramString);
    this.activity.dismissLoading();
    if (!TextUtils.isEmpty(paramString))
      ToastUtils.show(paramString);
    this.activity.showFirstTip();
  }

  public TypeReference<WebApiResponse<GetWorkFlowDefinitionResult>> getTypeReference()
  {
    return new AddOrEditTradeActivity$11$1(this);
  }

  /**
   * Plain class form of the type given by getTypeReference().
   */
  public Class<GetWorkFlowDefinitionResult> getTypeReferenceFHE()
  {
    return GetWorkFlowDefinitionResult.class;
  }

  public void handleFlowDefinition(Date paramDate, GetWorkFlowDefinitionResult paramGetWorkFlowDefinitionResult)
  {
    this.activity.onGetFlowInfosSuccess(paramGetWorkFlowDefinitionResult);
  }
}
