/*
 * Opens the simple employee picker with request code 18 whenever the view it listens on is
 * clicked.
 */
package com.sybefen.plugin.crm.trade;

import android.view.View;

import com.sybefen.plugin.crm.Shell;

class AddOrEditTradeActivity$3$4
  implements View.OnClickListener
{
  final AddOrEditTradeActivity$3 outer;

  AddOrEditTradeActivity$3$4(AddOrEditTradeActivity$3 outer)
  {
    this.outer = outer;
  }

  @Override
  public void onClick(View v)
  {
    Shell.selectEmployeesSimple(this.outer.activity, 18, "选择归属人", false, true, null);
  }
}
