/*
 * Receives the outcome of a customer action. It shows loading on start, and on success hides it,
 * toasts, posts CustomerDetailAssignToOthersEvent and reloads the detail data.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.common_controller.CustomerAction;
import com.sybefen.plugin.crm.common_controller.CustomerAction$CustomerMoreOpsListner;
import com.sybefen.plugin.crm.refresh_event.customer.detail.CustomerDetailAssignToOthersEvent;

import de.greenrobot.event.core.PublisherEvent;

class CustomerDetailActivity$1$5 implements CustomerAction$CustomerMoreOpsListner {
    final CustomerDetailActivity$1 outer;

    CustomerDetailActivity$1$5(CustomerDetailActivity$1 outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(Object result) {
        this.outer.activity.dismissLoading();
        ToastUtils.show("领取成功");
        PublisherEvent.post(new CustomerDetailAssignToOthersEvent());
        // getNWData(1) refreshes the screen in place after the event is posted.
        this.outer.activity.getNWData(1);
    }

    @Override
    public void onFailure(String errorMsg) {
        this.outer.activity.dismissLoading();
        // Unlike the toast used on success, a failure shows the message in a dialog that must be
        // dismissed with OK.
        DialogFragmentWrapper.showOkDialog(this.outer.activity, errorMsg);
    }

    @Override
    public void onStart() {
        this.outer.activity.showLoading();
    }
}
