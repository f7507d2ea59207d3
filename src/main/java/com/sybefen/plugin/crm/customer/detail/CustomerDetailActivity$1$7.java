/*
 * Receives the outcome of a customer action. On success it hides loading and calls notifySuccess
 * on the activity's AddTradeOption, creating that option first if needed. On failure it hides
 * loading and shows an OK dialog.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.sybefen.plugin.crm.common_controller.CustomerAction;
import com.sybefen.plugin.crm.common_controller.CustomerAction$CustomerMoreOpsListner;
import com.sybefen.plugin.crm.trade.AddTradeOption;

class CustomerDetailActivity$1$7 implements CustomerAction$CustomerMoreOpsListner {
    final CustomerDetailActivity$1 outer;

    CustomerDetailActivity$1$7(CustomerDetailActivity$1 outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(Object result) {
        this.outer.activity.dismissLoading();
        // The AddTradeOption is created once and stored on the activity, and later successes reuse
        // it along with its CustomerDetailActivity$1$7$1 listener. The value 32 is passed as it
        // stands.
        if (this.outer.activity.mAddTradeOption == null) {
            this.outer.activity.mAddTradeOption = new AddTradeOption(this.outer.activity, new CustomerDetailActivity$1$7$1(this), 32);
        }
        this.outer.activity.mAddTradeOption.notifySuccess();
    }

    @Override
    public void onFailure(String errorMsg) {
        this.outer.activity.dismissLoading();
        // The failure message is shown in an OK dialog rather than a toast.
        DialogFragmentWrapper.showOkDialog(this.outer.activity, errorMsg);
    }

    @Override
    public void onStart() {
        this.outer.activity.showLoading();
    }
}
