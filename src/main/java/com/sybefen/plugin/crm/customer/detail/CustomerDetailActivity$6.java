/*
 * Listener for allocating this customer from the detail screen. Start shows the loading indicator,
 * and failure shows the message in an OK dialog and hides loading. Success toasts, posts
 * CustomerDetailAssignToOthersEvent, requests fresh data with getNWData(1) and hides loading.
 * Unlike the confirm-dialog allocation path, the screen stays open after success.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.common_controller.CustomerAction;
import com.sybefen.plugin.crm.common_controller.CustomerAction$CustomerMoreOpsListner;
import com.sybefen.plugin.crm.refresh_event.customer.detail.CustomerDetailAssignToOthersEvent;

import de.greenrobot.event.core.PublisherEvent;

class CustomerDetailActivity$6
  implements CustomerAction$CustomerMoreOpsListner
{
  final CustomerDetailActivity activity;
  
  CustomerDetailActivity$6(CustomerDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onFailure(String message)
  {
    DialogFragmentWrapper.showOkDialog(this.activity, message);
    this.activity.dismissLoading();
  }
  
  @Override
  public void onStart()
  {
    this.activity.showLoading();
  }
  
  @Override
  public void onSuccess(Object result)
  {
    ToastUtils.show("分配成功");
    PublisherEvent.post(new CustomerDetailAssignToOthersEvent());
    this.activity.getNWData(1);
    this.activity.dismissLoading();
  }
}
