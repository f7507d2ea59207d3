package com.sybefen.plugin.crm.trade.product;

import android.content.Intent;
import android.view.View;

/**
 * Opens product search with no result expected. View mode passes no selection, and pick mode
 * passes the current selected list.
 */
class AllProductAct$4
  implements View.OnClickListener
{
  final AllProductAct activity;

  AllProductAct$4(AllProductAct paramAllProductAct)
  {
    this.activity = paramAllProductAct;
  }

  @Override
  public void onClick(View paramView)
  {
    Intent localIntent;
    if (this.activity.mOnlyView)
      localIntent = ProductSearchAct.getViewIntent(this.activity.mContext);
    else
      localIntent = ProductSearchAct.getIntent(this.activity.mContext, this.activity.mSelectedDatas);
    this.activity.startActivity(localIntent);
  }
}
