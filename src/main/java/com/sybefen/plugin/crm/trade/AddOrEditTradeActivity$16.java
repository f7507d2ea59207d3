package com.sybefen.plugin.crm.trade;

import com.sybefen.plugin.crm.R;
import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.opportunity.beans.GetOpportunityListResult;
import com.sybefen.plugin.crm.trade.beans.CustomerTradeInfo;

import java.util.Date;

/**
 * Looks up the customer's opportunities and offers to open them; every outcome ends in
 * finishOnSuccess(info).
 */
class AddOrEditTradeActivity$16 extends WebApiExecutionCallback<GetOpportunityListResult>
{
  final AddOrEditTradeActivity activity;
  final CustomerTradeInfo info;

  AddOrEditTradeActivity$16(AddOrEditTradeActivity paramAddOrEditTradeActivity, CustomerTradeInfo paramCustomerTradeInfo)
  {
    this.activity = paramAddOrEditTradeActivity;
    this.info = paramCustomerTradeInfo;
  }

  @Override
  public void completed(Date paramDate, GetOpportunityListResult paramGetOpportunityListResult)
  {
    handleOpportunityList(paramDate, paramGetOpportunityListResult);
  }

  @Override
  public void failed(WebApiFailureType paramWebApiFailureType, int paramInt, String paramString)
  {
    super.failed(paramWebApiFailureType, paramInt, paramString);
    // A failed lookup still finishes, so the trade result is never held back.
    this.activity.dismissLoading();
    this.activity.finishOnSuccess(this.info);
  }

  public TypeReference<WebApiResponse<GetOpportunityListResult>> getTypeReference()
  {
    return new AddOrEditTradeActivity$16$1(this);
  }

  public Class<GetOpportunityListResult> getTypeReferenceFHE()
  {
    return GetOpportunityListResult.class;
  }

  public void handleOpportunityList(Date paramDate, GetOpportunityListResult paramGetOpportunityListResult)
  {
    this.activity.dismissLoading();
    // A null result or a null or empty list finishes at once with no prompt.
    if ((paramGetOpportunityListResult == null) || (paramGetOpportunityListResult.mOpportunityList == null) || (paramGetOpportunityListResult.mOpportunityList.isEmpty()))
    {
      this.activity.finishOnSuccess(this.info);
      return;
    }
    // The message names the trade's current level, taken from info.mCurrentLevel.
    String message = this.activity.getString(R.string.contract_will_check_view_opportunity, new Object[] { this.activity.getCurrentLevelName(this.info.mCurrentLevel) });
    // Finishing is left to the dialog's button callbacks.
    DialogFragmentWrapper.showConfirmDialog(this.activity, message, "查看机会列表", "关闭", new AddOrEditTradeActivity$16$2(this));
  }
}
