/*
 * Requests fresh data through getNWData(1) on the main thread whenever a SalesRecordEvent is
 * posted, so new sales records show on the page.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.mibetra.fs.pluginapi.refresh_event.crm.SalesRecordEvent;

import de.greenrobot.event.core.MainSubscriber;

class CustomerDetailActivity$19
  extends MainSubscriber<SalesRecordEvent>
{
  final CustomerDetailActivity activity;
  
  CustomerDetailActivity$19(CustomerDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onEventMainThread(SalesRecordEvent event)
  {
    this.activity.getNWData(1);
  }
}
