/*
 * Applies the choice made for an existing flow step that is being edited: index 0 updates that
 * step in place, index 1 opens the employee picker, and any other index does nothing.
 */
package com.sybefen.plugin.crm.trade;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sybefen.plugin.crm.Shell;

class AddOrEditTradeActivity$18
  implements MaterialDialog.ListCallback
{
  final AddOrEditTradeActivity activity;

  AddOrEditTradeActivity$18(AddOrEditTradeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text)
  {
    switch (which)
    {
    default:
      return;
    case 0:
      // Updates the step at mEditFlowPosition, which $1 records before editFlow is called.
      this.activity.mAddLayout.updateStep(this.activity.mEditFlowPosition, 2, 0, null, null);
      return;
    // Case 1 falls out of the switch to the picker call below.
    case 1:
    }
    // Request code 20 differs from the 19 used in $19, so this pick can be told apart from one
    // made while adding a step.
    Shell.selectEmployees(this.activity, 20, "选择审批人", false, false, true, 0, null, null, this.activity.getFlowEmps(), null, false);
  }
}
