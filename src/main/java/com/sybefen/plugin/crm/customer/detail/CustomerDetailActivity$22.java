/*
 * Requests fresh data through getNWData(2) on the main thread whenever a ContactDeleteEvent is
 * posted, so a removed contact disappears from the page.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.sybefen.plugin.crm.refresh_event.contact.ContactDeleteEvent;

import de.greenrobot.event.core.MainSubscriber;

class CustomerDetailActivity$22
  extends MainSubscriber<ContactDeleteEvent>
{
  final CustomerDetailActivity activity;
  
  CustomerDetailActivity$22(CustomerDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onEventMainThread(ContactDeleteEvent event)
  {
    this.activity.getNWData(2);
  }
}
