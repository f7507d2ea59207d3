/*
 * Dispatches the choice from the assign-actions dialog by comparing the selected row's label text.
 * Returning to a high sea confirms at once when the customer already has a high-sea id. Otherwise
 * it first fetches every high sea so the user can pick one. Allocating opens the employee picker,
 * whose result comes back under CustomerAction.allocateRequestCode.
 */
package com.sybefen.plugin.crm.customer.detail;

import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.common_controller.CustomerAction;
import com.sybefen.plugin.crm.customer.api.CustomerService;
import com.sybefen.plugin.crm.utils.CrmUtils;

class CustomerDetailActivity$15$1
  implements MaterialDialog.ListCallback
{
  final CustomerDetailActivity$15 subscriber;
  
  CustomerDetailActivity$15$1(CustomerDetailActivity$15 subscriber)
  {
    this.subscriber = subscriber;
  }
  
  @Override
  public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text)
  {
    // Labels must match the strings built by the assign-event subscriber exactly, because matching
    // is by text rather than by index.
    if (text.equals("退回到公海"))
    {
      // Customer already belongs to a high sea: confirm directly; otherwise let the user pick one first
      if (!TextUtils.isEmpty(this.subscriber.activity.mActivityData.mHighSeaId))
      {
        DialogFragmentWrapper.showConfirmDialog(this.subscriber.activity, "退回后将无法继续跟进,并且不能连续领取。确定退回该客户？", "取消", "确定", new CustomerDetailActivity$15$1$1(this));
        return;
      }
      // Loading is shown here and hidden by the fetch callback on both success and failure.
      this.subscriber.activity.showLoading();
      CustomerService.getAllHighSeasList(new CustomerDetailActivity$15$1$2(this));
      return;
    }
    if (text.equals("分配"))
    {
      // The current user's employee id is passed in its own int array.
      Shell.selectEmployee(this.subscriber.activity.mContext, CustomerAction.allocateRequestCode, null, false, false, true, -1, null, null, new int[] { CrmUtils.getEmployeeId(Shell.getCurrentUser()) }, null, false);
      return;
    }
  }
}
