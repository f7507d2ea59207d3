/*
 * Applies the choice from the add-step dialog: index 0 adds a step directly, index 1 opens the
 * employee picker, and any other index does nothing.
 */
package com.sybefen.plugin.crm.trade;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sybefen.plugin.crm.Shell;

class AddOrEditTradeActivity$19
  implements MaterialDialog.ListCallback
{
  final AddOrEditTradeActivity activity;

  AddOrEditTradeActivity$19(AddOrEditTradeActivity activity)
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
      this.activity.mAddLayout.addStep();
      return;
    // Case 1 falls out of the switch to the picker call below.
    case 1:
    }
    // Uses request code 19, while editing a step in $18 uses 20.
    Shell.selectEmployees(this.activity, 19, "选择审批人", false, false, true, 0, null, null, this.activity.getFlowEmps(), null, false);
  }
}
