/*
 * Requests fresh data through getNWData(2) on the main thread whenever an UpdateCMDetailEvent is
 * posted, keeping the detail page in step with that update.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.mibetra.fs.pluginapi.refresh_event.crm.UpdateCMDetailEvent;

import de.greenrobot.event.core.MainSubscriber;

class CustomerDetailActivity$26
  extends MainSubscriber<UpdateCMDetailEvent>
{
  final CustomerDetailActivity activity;
  
  CustomerDetailActivity$26(CustomerDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onEventMainThread(UpdateCMDetailEvent event)
  {
    this.activity.getNWData(2);
  }
}
