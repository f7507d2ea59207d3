/*
 * Handles the opportunity-list request made after a trade is saved, and holds the saved trade so
 * every path can end in finishOnSuccess. A failure hides loading and finishes at once. On success,
 * a missing or empty list also finishes at once. Otherwise a confirm dialog is shown, with a
 * message built from a string resource that names the trade's current level, and $16$2 handles its
 * two buttons.
 */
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

class AddOrEditTradeActivity$16 extends WebApiExecutionCallback<GetOpportunityListResult>
{
  final AddOrEditTradeActivity activity;
  /**
   * The saved trade, which finishOnSuccess gets on every path and which $16$2 reads for the
   * owner's details.
   */
  final CustomerTradeInfo info;

  AddOrEditTradeActivity$16(AddOrEditTradeActivity activity, CustomerTradeInfo info)
  {
    this.activity = activity;
    this.info = info;
  }

  @Override
  public void completed(Date date, GetOpportunityListResult result)
  {
    handleOpportunityList(date, result);
  }

  @Override
  public void failed(WebApiFailureType failureType, int httpStatusCode, String message)
  {
    super.failed(failureType, httpStatusCode, message);
    // Loading is hidden before finishing, just as on the success path.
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

  public void handleOpportunityList(Date date, GetOpportunityListResult result)
  {
    // Loading is hidden before the branch, so neither outcome leaves it on screen.
    this.activity.dismissLoading();
    // A null result or a null or empty list finishes at once with no prompt.
    if ((result == null) || (result.mOpportunityList == null) || (result.mOpportunityList.isEmpty()))
    {
      this.activity.finishOnSuccess(this.info);
      return;
    }
    // getCurrentLevelName turns mCurrentLevel into the text that is formatted into the message
    // resource.
    String message = this.activity.getString(R.string.contract_will_check_view_opportunity, new Object[] { this.activity.getCurrentLevelName(this.info.mCurrentLevel) });
    // This method returns without finishing, and $16$2 finishes the activity on either button.
    DialogFragmentWrapper.showConfirmDialog(this.activity, message, "查看机会列表", "关闭", new AddOrEditTradeActivity$16$2(this));
  }
}
