/*
 * Requests fresh data through getNWData(2) on the main thread whenever a CustomerInfoUpdateEvent
 * is posted, so edited customer info shows on the page.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.sybefen.plugin.crm.refresh_event.customer.info.CustomerInfoUpdateEvent;

import de.greenrobot.event.core.MainSubscriber;

class CustomerDetailActivity$20
  extends MainSubscriber<CustomerInfoUpdateEvent>
{
  final CustomerDetailActivity activity;
  
  CustomerDetailActivity$20(CustomerDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onEventMainThread(CustomerInfoUpdateEvent event)
  {
    this.activity.getNWData(2);
  }
}
