/*
 * Requests fresh data through getNWData(2) on the main thread whenever an opportunity-updated
 * message is posted, keeping the shown opportunity details current.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.sybefen.plugin.crm.refresh_event.opportunity.UpdateOpportunityMsg;

import de.greenrobot.event.core.MainSubscriber;

class CustomerDetailActivity$17
  extends MainSubscriber<UpdateOpportunityMsg>
{
  final CustomerDetailActivity activity;
  
  CustomerDetailActivity$17(CustomerDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onEventMainThread(UpdateOpportunityMsg msg)
  {
    this.activity.getNWData(2);
  }
}
