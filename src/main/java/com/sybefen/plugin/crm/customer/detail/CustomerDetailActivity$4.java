/*
 * Click listener that opens the activity's more-operations menu by calling showMoreOps when its
 * view is tapped.
 */
package com.sybefen.plugin.crm.customer.detail;

import android.view.View;

class CustomerDetailActivity$4
  implements View.OnClickListener
{
  final CustomerDetailActivity activity;
  
  CustomerDetailActivity$4(CustomerDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.showMoreOps();
  }
}
