package com.sybefen.plugin.crm.trade;

import android.view.View;

import com.sybefen.plugin.crm.attach.AttachListAct;

class AddOrEditTradeActivity$3$2
  implements View.OnClickListener
{
  final AddOrEditTradeActivity$3 outer;

  AddOrEditTradeActivity$3$2(AddOrEditTradeActivity$3 paramOuter)
  {
    this.outer = paramOuter;
  }

  @Override
  public void onClick(View paramView)
  {
    if (!this.outer.activity.mIsEditType)
    {
      // Create mode opens the list without ids; both branches return under request code 17.
      this.outer.activity.startActivityForResult(AttachListAct.getIntent(this.outer.activity), 17);
      return;
    }
    AddOrEditTradeActivity localAddOrEditTradeActivity = this.outer.activity;
    // A null mTradeInfo gives a null trade id; the contract id is still read from mContractInfo.
    String tradeId = this.outer.activity.mTradeInfo == null ? null : this.outer.activity.mTradeInfo.mCustomerTradeID;
    localAddOrEditTradeActivity.startActivityForResult(AttachListAct.getIntent(localAddOrEditTradeActivity, tradeId, this.outer.activity.mContractInfo.mContractID, true), 17);
  }
}
