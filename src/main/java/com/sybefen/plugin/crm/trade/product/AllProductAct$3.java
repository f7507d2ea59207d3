/*
 * Handles the title-bar filter button. It opens the list filter screen with the current filter
 * type, default filter, selected filter and conditions, and expects a result back.
 */
package com.sybefen.plugin.crm.trade.product;

import android.content.Intent;
import android.view.View;

import com.sybefen.plugin.crm.list_filter.ListFilterActivity;
import com.sybefen.plugin.crm.list_filter.ListFilterActivity;

class AllProductAct$3
  implements View.OnClickListener
{
  final AllProductAct activity;

  AllProductAct$3(AllProductAct activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    Intent intent;
    // In browse mode the filter screen opens plainly; in pick mode it opens with the noFilterScene
    // flag.
    if (this.activity.mOnlyView)
      intent = ListFilterActivity.getIntent(this.activity.mContext, this.activity.mCustomFilterType.id(), this.activity.mDefaultFilter, this.activity.mProductFilter, this.activity.mFilterConditionList);
    else
      intent = ListFilterActivity.getIntentWithFlag(this.activity.mContext, this.activity.mCustomFilterType.id(), this.activity.mDefaultFilter, this.activity.mProductFilter, this.activity.mFilterConditionList, ListFilterActivity.ExFlag.noFilterScene);
    // Request code 17 equals GO_TO_FILTER (0x11), which is the code onActivityResult checks before
    // applying the chosen filter.
    this.activity.startActivityForResult(intent, 17);
  }
}
