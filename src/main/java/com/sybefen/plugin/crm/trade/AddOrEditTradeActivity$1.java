/*
 * Forwards header events from the AddFlowLayout step list to the activity: the add button starts
 * addFlow, tapping a step records its position and opens editFlow, and removing a step drops it
 * from the layout.
 */
package com.sybefen.plugin.crm.trade;

import com.sybefen.plugin.crm.trade.beans.WorkFlowStepInfo;
import com.sybefen.plugin.crm.trade.views.AddFlowLayout;

class AddOrEditTradeActivity$1
  implements AddFlowLayout.HeaderClickCallback
{
  final AddOrEditTradeActivity activity;

  AddOrEditTradeActivity$1(AddOrEditTradeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onAddClick()
  {
    this.activity.addFlow();
  }

  @Override
  public void onStepClick(int position, WorkFlowStepInfo stepInfo)
  {
    // Must be set before editFlow, because the step update in $18 reads this position.
    this.activity.mEditFlowPosition = position;
    this.activity.editFlow();
  }

  @Override
  public void onStepRemove(int position, WorkFlowStepInfo stepInfo)
  {
    this.activity.mAddLayout.removeStep(position);
  }
}
