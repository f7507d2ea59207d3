/*
 * Opens the attachment list for the trade form, with no IDs in create mode and with the trade and
 * contract IDs in edit mode.
 */
package com.sybefen.plugin.crm.trade;

import android.view.View;

import com.sybefen.plugin.crm.attach.AttachListAct;

class AddOrEditTradeActivity$3$2
  implements View.OnClickListener
{
  final AddOrEditTradeActivity$3 outer;

  AddOrEditTradeActivity$3$2(AddOrEditTradeActivity$3 outer)
  {
    this.outer = outer;
  }

  @Override
  public void onClick(View v)
  {
    if (!this.outer.activity.mIsEditType)
    {
      // Both branches use request code 17.
      this.outer.activity.startActivityForResult(AttachListAct.getIntent(this.outer.activity), 17);
      return;
    }
    // The trade ID may be null in edit mode, but mContractInfo is read without a check and must be
    // set.
    String tradeId = this.outer.activity.mTradeInfo == null ? null : this.outer.activity.mTradeInfo.mCustomerTradeID;
    this.outer.activity.startActivityForResult(AttachListAct.getIntent(this.outer.activity, tradeId, this.outer.activity.mContractInfo.mContractID, true), 17);
  }
}
