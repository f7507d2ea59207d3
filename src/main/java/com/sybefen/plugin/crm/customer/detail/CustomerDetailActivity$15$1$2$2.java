/*
 * Handles the user's pick from the high-sea list. A negative index shows a toast and stops.
 * Otherwise the current customer's id is wrapped in a one-element list and a confirmation dialog
 * is shown before the return can go ahead.
 */
package com.sybefen.plugin.crm.customer.detail;

import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class CustomerDetailActivity$15$1$2$2
  implements MaterialDialog.ListCallback
{
  /**
   * Back-reference to the high-sea fetch callback, used to reach the activity through the chain of
   * enclosing callbacks.
   */
  final CustomerDetailActivity$15$1$2 highSeasCallback;
  final List highSeasList;
  
  CustomerDetailActivity$15$1$2$2(CustomerDetailActivity$15$1$2 highSeasCallback, List highSeasList)
  {
    this.highSeasCallback = highSeasCallback;
    this.highSeasList = highSeasList;
  }
  
  @Override
  public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text)
  {
    // A negative index means no row was chosen.
    if (which < 0)
    {
      ToastUtils.show("没有选择任何公海");
      return;
    }
    List customerIds = new ArrayList<>(1);
    customerIds.add(this.highSeasCallback.actionCallback.subscriber.activity.mCustomerId);
    // The chosen row index and the one-id list are handed to the confirm dialog's callback.
    DialogFragmentWrapper.showConfirmDialog(this.highSeasCallback.actionCallback.subscriber.activity, "退回后将无法继续跟进,并且不能连续领取。确定退回该客户？", "取消", "确定", new CustomerDetailActivity$15$1$2$2$1(this, customerIds, which));
  }
}
