/*
 * Reacts to an assign event on the main thread by building an action menu from the activity's
 * permission checker and showing it as a list dialog. With only return permission the menu holds
 * the return item; with only allocate permission it holds allocate; with both it holds both.
 * Nothing appears if the checker is null or grants neither permission.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.sybefen.plugin.crm.authority.customer.CustomerAuthEnum;
import com.sybefen.plugin.crm.refresh_event.customer.detail.CustomerDetailAssignEvent;

import de.greenrobot.event.core.MainSubscriber;

class CustomerDetailActivity$15
  extends MainSubscriber<CustomerDetailAssignEvent>
{
  final CustomerDetailActivity activity;
  
  CustomerDetailActivity$15(CustomerDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onEventMainThread(CustomerDetailAssignEvent event)
  {
    if (this.activity.mJudger != null)
    {
      // Offer only the actions the current user is permitted to perform
      String[] items;
      if ((!this.activity.mJudger.isContainPermission(CustomerAuthEnum.Customer_Allocate)) && (this.activity.mJudger.isContainPermission(CustomerAuthEnum.HighSeas_Return)))
      {
        items = new String[] { "退回到公海" };
      }
      else if ((this.activity.mJudger.isContainPermission(CustomerAuthEnum.Customer_Allocate)) && (!this.activity.mJudger.isContainPermission(CustomerAuthEnum.HighSeas_Return)))
      {
        items = new String[] { "分配" };
      }
      else
      {
        // Reached when the user has both permissions or neither; the neither case exits without
        // showing a dialog.
        if ((!this.activity.mJudger.isContainPermission(CustomerAuthEnum.Customer_Allocate)) || (!this.activity.mJudger.isContainPermission(CustomerAuthEnum.HighSeas_Return))) {
          return;
        }
        items = new String[] { "退回到公海", "分配" };
      }
      DialogFragmentWrapper.showListDialog(this.activity.mContext, items, new CustomerDetailActivity$15$1(this));
    }
  }
}
