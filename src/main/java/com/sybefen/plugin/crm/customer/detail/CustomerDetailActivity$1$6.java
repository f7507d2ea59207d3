/*
 * Receives the outcome of a customer action. It shows loading on start, and on success hides it,
 * toasts, posts CustomerDetailAssignToOthersEvent and reloads with getNWData(1).
 */
package com.sybefen.plugin.crm.customer.detail;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.common_controller.CustomerAction;
import com.sybefen.plugin.crm.common_controller.CustomerAction$CustomerMoreOpsListner;
import com.sybefen.plugin.crm.refresh_event.customer.detail.CustomerDetailAssignToOthersEvent;

import de.greenrobot.event.core.PublisherEvent;

class CustomerDetailActivity$1$6 implements CustomerAction$CustomerMoreOpsListner {
    final CustomerDetailActivity$1 outer;

    CustomerDetailActivity$1$6(CustomerDetailActivity$1 outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(Object result) {
        this.outer.activity.dismissLoading();
        ToastUtils.show("退回成功");
        // The event is posted before the reload, so other subscribers can refresh alongside this
        // screen.
        PublisherEvent.post(new CustomerDetailAssignToOthersEvent());
        this.outer.activity.getNWData(1);
    }

    @Override
    public void onFailure(String errorMsg) {
        // On failure loading is hidden and the error message is shown as a toast, with no reload.
        this.outer.activity.dismissLoading();
        ToastUtils.show(errorMsg);
    }

    @Override
    public void onStart() {
        this.outer.activity.showLoading();
    }
}
