/*
 * Requests fresh data through getNWData(2) on the main thread whenever a StartSaleAfterActionEvent
 * is posted, so the page reflects the started sales action.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.sybefen.plugin.crm.refresh_event.customer.sale_action.StartSaleAfterActionEvent;

import de.greenrobot.event.core.MainSubscriber;

class CustomerDetailActivity$25
  extends MainSubscriber<StartSaleAfterActionEvent>
{
  final CustomerDetailActivity activity;
  
  CustomerDetailActivity$25(CustomerDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onEventMainThread(StartSaleAfterActionEvent event)
  {
    this.activity.getNWData(2);
  }
}
