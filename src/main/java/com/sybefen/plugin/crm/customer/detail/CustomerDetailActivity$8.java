/*
 * Handles the result of an approval action started from the customer detail screen. On failure it
 * shows the message it was given. On success it shows a confirmation toast, posts an
 * approve-success event and closes the activity.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.common_controller.CustomerAction$CustomerMoreOpsListner;
import com.sybefen.plugin.crm.refresh_event.customer.detail.CustomerDetailApproveSuccessEvent;

import de.greenrobot.event.core.PublisherEvent;

class CustomerDetailActivity$8 implements CustomerAction$CustomerMoreOpsListner {
    final CustomerDetailActivity activity;

    CustomerDetailActivity$8(CustomerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Object result) {
        ToastUtils.show("审核成功");
        // The event is posted before finish(), so subscribers learn of the approval even though
        // this screen is closing.
        PublisherEvent.post(new CustomerDetailApproveSuccessEvent());
        this.activity.finish();
    }
}
