/*
 * Positive button of the load-error message dialog: pressing it finishes the detail activity,
 * since no detail data was loaded to show.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.afollestad.materialdialogs.MaterialDialog;

class CustomerDetailActivity$21$1
  extends MaterialDialog.ButtonCallback
{
  final CustomerDetailActivity$21 subscriber;
  
  CustomerDetailActivity$21$1(CustomerDetailActivity$21 subscriber)
  {
    this.subscriber = subscriber;
  }
  
  @Override
  public void onPositive(MaterialDialog dialog)
  {
    this.subscriber.activity.finish();
  }
}
