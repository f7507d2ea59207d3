/*
 * Handles the two buttons of the dialog that offers the opportunity list after a trade is saved,
 * and both buttons end by calling finishOnSuccess with the saved trade.
 */
package com.sybefen.plugin.crm.trade;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sybefen.plugin.crm.opportunity.OpportunityListAct;

class AddOrEditTradeActivity$16$2 extends MaterialDialog.ButtonCallback
{
  final AddOrEditTradeActivity$16 callback;

  AddOrEditTradeActivity$16$2(AddOrEditTradeActivity$16 callback)
  {
    this.callback = callback;
  }

  // Opens the opportunity list before finishing.
  @Override
  public void onNegative(MaterialDialog dialog)
  {
    super.onNegative(dialog);
    // Opens the list for the activity's customer and role, passing the trade owner's ID and name,
    // so info.mBelonger must be non-null here.
    this.callback.activity.startActivity(OpportunityListAct.getIntent(this.callback.activity, this.callback.activity.mCustomerId, this.callback.info.mBelongerID, this.callback.info.mBelonger.mName, this.callback.activity.mRoleType));
    // startActivity comes first, so the new screen is launched before this one finishes.
    this.callback.activity.finishOnSuccess(this.callback.info);
  }

  @Override
  public void onPositive(MaterialDialog dialog)
  {
    this.callback.activity.finishOnSuccess(this.callback.info);
  }
}
