/*
 * Listener for the allocate-to-employee request. Failure toasts the message and start does
 * nothing. Success toasts a confirmation, posts CustomerDetailAssignToOthersEvent so other
 * subscribers can refresh, and then closes the detail screen.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.common_controller.CustomerAction;
import com.sybefen.plugin.crm.common_controller.CustomerAction$CustomerMoreOpsListner;
import com.sybefen.plugin.crm.refresh_event.customer.detail.CustomerDetailAssignToOthersEvent;

import de.greenrobot.event.core.PublisherEvent;

class CustomerDetailActivity$2$1
  implements CustomerAction$CustomerMoreOpsListner
{
  final CustomerDetailActivity$2 buttonCallback;
  
  CustomerDetailActivity$2$1(CustomerDetailActivity$2 buttonCallback)
  {
    this.buttonCallback = buttonCallback;
  }
  
  @Override
  public void onFailure(String message)
  {
    ToastUtils.show(message);
  }
  
  /**
   * No loading indicator is shown for this request.
   */
  @Override
  public void onStart() {}
  
  @Override
  public void onSuccess(Object result)
  {
    ToastUtils.show("分配成功");
    PublisherEvent.post(new CustomerDetailAssignToOthersEvent());
    this.buttonCallback.activity.finish();
  }
}
