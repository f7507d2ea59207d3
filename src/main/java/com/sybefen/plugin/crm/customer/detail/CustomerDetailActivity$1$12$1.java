/*
 * Receives the result of the text-carrying transfer started in CustomerDetailActivity$1$12.
 * onStart shows the loading indicator, and onSuccess and onFailure both hide it before reporting.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.common_controller.CustomerAction;
import com.sybefen.plugin.crm.common_controller.CustomerAction$CustomerMoreOpsListner;
import com.sybefen.plugin.crm.refresh_event.customer.detail.CustomerDetailApproveSuccessEvent;

import de.greenrobot.event.core.PublisherEvent;

class CustomerDetailActivity$1$12$1 implements CustomerAction$CustomerMoreOpsListner {
    final CustomerDetailActivity$1$12 outer;

    CustomerDetailActivity$1$12$1(CustomerDetailActivity$1$12 outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(Object result) {
        // On success it toasts, then posts CustomerDetailApproveSuccessEvent so subscribers can
        // refresh. Only after that does it close the detail screen.
        this.outer.outer.activity.dismissLoading();
        ToastUtils.show("审核成功");
        PublisherEvent.post(new CustomerDetailApproveSuccessEvent());
        this.outer.outer.activity.finish();
    }

    @Override
    public void onFailure(String errorMsg) {
        // On failure the screen stays open and the server's error message is shown as a toast.
        this.outer.outer.activity.dismissLoading();
        ToastUtils.show(errorMsg);
    }

    @Override
    public void onStart() {
        this.outer.outer.activity.showLoading();
    }
}
