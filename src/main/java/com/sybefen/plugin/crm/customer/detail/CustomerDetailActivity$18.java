/*
 * Requests fresh data through getNWData(2) on the main thread whenever a CustomerContactListEvent
 * is posted, so the page picks up contact list changes.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.sybefen.plugin.crm.refresh_event.customer.contact_list.CustomerContactListEvent;

import de.greenrobot.event.core.MainSubscriber;

class CustomerDetailActivity$18
  extends MainSubscriber<CustomerContactListEvent>
{
  final CustomerDetailActivity activity;
  
  CustomerDetailActivity$18(CustomerDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onEventMainThread(CustomerContactListEvent event)
  {
    this.activity.getNWData(2);
  }
}
