/*
 * Callback for a customer approval request: onStart shows the activity's loading indicator and
 * both outcomes hide it again. Success toasts, posts CustomerDetailApproveSuccessEvent and closes
 * the activity, while failure toasts the server message and leaves the screen open.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.common_controller.CustomerAction;
import com.sybefen.plugin.crm.common_controller.CustomerAction$CustomerMoreOpsListner;
import com.sybefen.plugin.crm.refresh_event.customer.detail.CustomerDetailApproveSuccessEvent;

import de.greenrobot.event.core.PublisherEvent;

class ApproveResultListener implements CustomerAction$CustomerMoreOpsListner {
    private final CustomerDetailActivity activity;

    ApproveResultListener(CustomerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        activity.dismissLoading();
        ToastUtils.show("审核成功");
        // Posted before finish(); none of CustomerDetailActivity's own subscribers listen for this
        // event type.
        PublisherEvent.post(new CustomerDetailApproveSuccessEvent());
        activity.finish();
    }

    @Override
    public void onFailure(String message) {
        activity.dismissLoading();
        ToastUtils.show(message);
    }

    @Override
    public void onStart() {
        activity.showLoading();
    }
}
