/*
 * Routes the pay-type loading events from PaymentTypeUtil to the activity: start shows loading,
 * success stores the tags through onGetPayTypeSucess, and an error goes to onGetPayTypeFailed.
 */
package com.sybefen.plugin.crm.trade;

import com.mibetra.fs.pluginapi.crm.beans.CustomTagInfo;
import com.sybefen.plugin.crm.trade.controller.PaymentTypeUtil;

import java.util.List;

class AddOrEditTradeActivity$12
  implements PaymentTypeUtil.IGetPMType
{
  final AddOrEditTradeActivity activity;

  AddOrEditTradeActivity$12(AddOrEditTradeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onError(String message)
  {
    this.activity.onGetPayTypeFailed(message);
  }

  @Override
  public void onStart()
  {
    this.activity.showLoading();
  }

  @Override
  public void onSuccess(List<CustomTagInfo> tagInfos)
  {
    // Unlike $13, success only stores the tags and opens no choice dialog.
    this.activity.onGetPayTypeSucess(tagInfos);
  }
}
