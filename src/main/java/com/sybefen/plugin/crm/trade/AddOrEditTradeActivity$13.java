/*
 * Same pay-type routing as $12, except that a successful load also opens the pay-type choice
 * dialog.
 */
package com.sybefen.plugin.crm.trade;

import com.mibetra.fs.pluginapi.crm.beans.CustomTagInfo;
import com.sybefen.plugin.crm.trade.controller.PaymentTypeUtil;

import java.util.List;

class AddOrEditTradeActivity$13
  implements PaymentTypeUtil.IGetPMType
{
  final AddOrEditTradeActivity activity;

  AddOrEditTradeActivity$13(AddOrEditTradeActivity activity)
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
    this.activity.onGetPayTypeSucess(tagInfos);
    // The tags are handed to the activity first, and only then is the dialog shown.
    this.activity.showChoicePayTypeDialog();
  }
}
