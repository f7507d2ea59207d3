/*
 * Handles the back action in the product list title bar; a click closes the activity.
 */
package com.sybefen.plugin.crm.trade.product;

import android.view.View;

class AllProductAct$2
  implements View.OnClickListener
{
  final AllProductAct activity;

  AllProductAct$2(AllProductAct activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    this.activity.finish();
  }
}
