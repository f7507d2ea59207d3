/*
 * Requests fresh data through getNWData(2) on the main thread whenever a ContactUpdateEvent is
 * posted, so edited contact details show on the page.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.sybefen.plugin.crm.refresh_event.contact.ContactUpdateEvent;

import de.greenrobot.event.core.MainSubscriber;

class CustomerDetailActivity$23
  extends MainSubscriber<ContactUpdateEvent>
{
  final CustomerDetailActivity activity;
  
  CustomerDetailActivity$23(CustomerDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onEventMainThread(ContactUpdateEvent event)
  {
    this.activity.getNWData(2);
  }
}
