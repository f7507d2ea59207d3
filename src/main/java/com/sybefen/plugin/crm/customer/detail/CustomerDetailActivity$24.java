/*
 * Requests fresh data through getNWData(1) on the main thread whenever a ServiceRecordEvent is
 * posted, so new service records show on the page.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.mibetra.fs.pluginapi.refresh_event.crm.ServiceRecordEvent;

import de.greenrobot.event.core.MainSubscriber;

class CustomerDetailActivity$24
  extends MainSubscriber<ServiceRecordEvent>
{
  final CustomerDetailActivity activity;
  
  CustomerDetailActivity$24(CustomerDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onEventMainThread(ServiceRecordEvent event)
  {
    this.activity.getNWData(1);
  }
}
