/*
 * Handles the title-bar search button by opening the product search screen.
 */
package com.sybefen.plugin.crm.trade.product;

import android.content.Intent;
import android.view.View;

class AllProductAct$4
  implements View.OnClickListener
{
  final AllProductAct activity;

  AllProductAct$4(AllProductAct activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    Intent intent;
    // Browse mode opens the view-only search; pick mode passes the products already selected to
    // the search screen.
    if (this.activity.mOnlyView)
      intent = ProductSearchAct.getViewIntent(this.activity.mContext);
    else
      intent = ProductSearchAct.getIntent(this.activity.mContext, this.activity.mSelectedDatas);
    this.activity.startActivity(intent);
  }
}
