/*
 * Listener for changing the customer's approver. Failure toasts the message and start does
 * nothing. Success toasts a confirmation and posts CustomerDetailApproverChangeEvent. The screen
 * then closes if it was entered with the APPROVER enter type; otherwise it stays open and reloads
 * through getNWData(1).
 */
package com.sybefen.plugin.crm.customer.detail;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.common_beans.CustomerEnterType;
import com.sybefen.plugin.crm.common_controller.CustomerAction;
import com.sybefen.plugin.crm.common_controller.CustomerAction$CustomerMoreOpsListner;
import com.sybefen.plugin.crm.refresh_event.customer.detail.CustomerDetailApproverChangeEvent;

import de.greenrobot.event.core.PublisherEvent;

class CustomerDetailActivity$7
  implements CustomerAction$CustomerMoreOpsListner
{
  final CustomerDetailActivity activity;
  
  CustomerDetailActivity$7(CustomerDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onFailure(String message)
  {
    ToastUtils.show(message);
  }
  
  @Override
  public void onStart() {}
  
  @Override
  public void onSuccess(Object result)
  {
    ToastUtils.show("更换审核人成功");
    PublisherEvent.post(new CustomerDetailApproverChangeEvent());
    if (this.activity.mEnterType == CustomerEnterType.APPROVER)
    {
      this.activity.finish();
      return;
    }
    this.activity.getNWData(1);
  }
}
