/*
 * Positive button of the allocation confirm dialog: sends the current customer id and the chosen
 * employee's id to CustomerAction, and the nested listener handles the outcome.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sybefen.plugin.crm.common_controller.CustomerAction;

class CustomerDetailActivity$2
  extends MaterialDialog.ButtonCallback
{
  final CustomerDetailActivity activity;
  
  CustomerDetailActivity$2(CustomerDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onPositive(MaterialDialog dialog)
  {
    // mChoosedUser must be non-null when this button is pressed.
    CustomerAction.allocateCustomerToEmployee(this.activity.mContext, this.activity.mCustomerId, this.activity.mChoosedUser.getId(), new CustomerDetailActivity$2$1(this));
  }
}
