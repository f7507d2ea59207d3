package com.sybefen.plugin.crm.trade;

import android.view.View;

class AddOrEditTradeActivity$3$3
  implements View.OnClickListener
{
  final AddOrEditTradeActivity$3 outer;

  AddOrEditTradeActivity$3$3(AddOrEditTradeActivity$3 outer)
  {
    this.outer = outer;
  }

  // Loads the pay types first if they have not been fetched yet.
  @Override
  public void onClick(View v)
  {
    if (this.outer.activity.mTagInfos == null)
    {
      this.outer.activity.getPayTypesWithShowSingleChoice();
      return;
    }
    // With pay types already loaded, the dialog opens directly with no new request.
    this.outer.activity.showChoicePayTypeDialog();
  }
}
