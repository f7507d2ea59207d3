/*
 * Receives the result of the one-customer high-sea transfer started in
 * CustomerDetailActivity$1$2$2. onStart shows the loading indicator, and both outcomes hide it
 * first.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.common_controller.CustomerAction;
import com.sybefen.plugin.crm.common_controller.CustomerAction$CustomerMoreOpsListner;
import com.sybefen.plugin.crm.refresh_event.customer.info.CustomerInfoDeleteEvent;

import de.greenrobot.event.core.PublisherEvent;

class CustomerDetailActivity$1$2$2$1 implements CustomerAction$CustomerMoreOpsListner {
    final CustomerDetailActivity$1$2$2 outer;

    CustomerDetailActivity$1$2$2$1(CustomerDetailActivity$1$2$2 outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(Object result) {
        this.outer.outer.outer.activity.dismissLoading();
        // On success it toasts and closes the screen. It then posts CustomerInfoDeleteEvent with
        // the customer's ID so screens holding that customer can drop it.
        ToastUtils.show("转移成功");
        this.outer.outer.outer.activity.finish();
        // Reading mActivityData after finish() still works, because finish only asks for the
        // activity to close and leaves its fields in place.
        PublisherEvent.post(new CustomerInfoDeleteEvent(this.outer.outer.outer.activity.mActivityData.mCustomerId));
    }

    @Override
    public void onFailure(String errorMsg) {
        // On failure the screen stays open and the error message is shown as a toast.
        this.outer.outer.outer.activity.dismissLoading();
        ToastUtils.show(errorMsg);
    }

    @Override
    public void onStart() {
        this.outer.outer.outer.activity.showLoading();
    }
}
