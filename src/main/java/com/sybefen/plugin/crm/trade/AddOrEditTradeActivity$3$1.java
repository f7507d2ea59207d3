/*
 * Opens the product selection screen for the trade form, using the edit intent for an existing
 * trade and the create intent otherwise.
 */
package com.sybefen.plugin.crm.trade;

import android.view.View;

import com.sybefen.plugin.crm.trade.product.SelectedProductAct;

class AddOrEditTradeActivity$3$1
  implements View.OnClickListener
{
  final AddOrEditTradeActivity$3 outer;

  AddOrEditTradeActivity$3$1(AddOrEditTradeActivity$3 outer)
  {
    this.outer = outer;
  }

  @Override
  public void onClick(View v)
  {
    if (this.outer.activity.mIsEditType)
    {
      // In edit mode, mTradeInfo is read without a null check, so it must already be loaded.
      String tradeId = this.outer.activity.mTradeInfo.mCustomerTradeID;
      this.outer.activity.startActivityForResult(SelectedProductAct.getEditIntent(this.outer.activity.mContext, tradeId), 4234);
      return;
    }
    // Both branches use request code 4234, so the result comes back under the same code either
    // way.
    this.outer.activity.startActivityForResult(SelectedProductAct.getCreateIntent(this.outer.activity.mContext), 4234);
  }
}
