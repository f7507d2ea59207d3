/*
 * Applies the result of a detail-data load on the main thread, hiding the loading indicator first
 * either way. On success the new data replaces mActivityData and the menu is refreshed. On failure
 * the message is shown in a dialog whose button closes the activity.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.sybefen.plugin.crm.customer.detail.helper.PermissionController;
import com.sybefen.plugin.crm.refresh_event.customer.detail.CustomerDetailActivityDataEvent;

import de.greenrobot.event.core.MainSubscriber;

class CustomerDetailActivity$21
  extends MainSubscriber<CustomerDetailActivityDataEvent>
{
  final CustomerDetailActivity activity;
  
  CustomerDetailActivity$21(CustomerDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onEventMainThread(CustomerDetailActivityDataEvent event)
  {
    this.activity.dismissLoading();
    if (event.success)
    {
      this.activity.mActivityData = event.activityData;
      // Rebuilt after every successful load from the new auth list and enter type, so later checks
      // such as the assign menu use current permissions.
      this.activity.mJudger = new PermissionController(this.activity.mActivityData.mAuthList, this.activity.mEnterType);
      this.activity.refreshMenu();
      return;
    }
    DialogFragmentWrapper.showMessageDialog(this.activity, event.message, new CustomerDetailActivity$21$1(this));
  }
}
