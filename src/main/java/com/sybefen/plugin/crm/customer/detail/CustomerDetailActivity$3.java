/*
 * Click listener that finishes the detail activity, closing the screen when its view is tapped.
 */
package com.sybefen.plugin.crm.customer.detail;

import android.view.View;

class CustomerDetailActivity$3
  implements View.OnClickListener
{
  final CustomerDetailActivity activity;
  
  CustomerDetailActivity$3(CustomerDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.finish();
  }
}
