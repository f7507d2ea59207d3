/*
 * Handles a customer approval outcome like ApproveResultListener but never touches the loading
 * indicator: success toasts, posts CustomerDetailApproveSuccessEvent and finishes the activity,
 * and failure only toasts the message.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.common_controller.CustomerAction;
import com.sybefen.plugin.crm.common_controller.CustomerAction$CustomerMoreOpsListner;
import com.sybefen.plugin.crm.refresh_event.customer.detail.CustomerDetailApproveSuccessEvent;

import de.greenrobot.event.core.PublisherEvent;

class ApproveSuccessListener implements CustomerAction$CustomerMoreOpsListner {
    private final CustomerDetailActivity activity;

    ApproveSuccessListener(CustomerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        ToastUtils.show("审核成功");
        PublisherEvent.post(new CustomerDetailApproveSuccessEvent());
        activity.finish();
    }

    @Override
    public void onFailure(String message) {
        ToastUtils.show(message);
    }

    /**
     * Empty, so a caller that wants a loading indicator must show and hide it itself.
     */
    @Override
    public void onStart() {
    }
}
