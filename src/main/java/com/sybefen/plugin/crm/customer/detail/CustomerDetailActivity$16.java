/*
 * Requests fresh data through getNWData(2) on the main thread whenever an opportunity-deleted
 * message is posted, so the page reflects the removal.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.sybefen.plugin.crm.refresh_event.opportunity.DeleteOpportunityMsg;

import de.greenrobot.event.core.MainSubscriber;

class CustomerDetailActivity$16
  extends MainSubscriber<DeleteOpportunityMsg>
{
  final CustomerDetailActivity activity;
  
  CustomerDetailActivity$16(CustomerDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onEventMainThread(DeleteOpportunityMsg msg)
  {
    this.activity.getNWData(2);
  }
}
