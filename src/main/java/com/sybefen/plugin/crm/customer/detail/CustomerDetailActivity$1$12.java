/*
 * Takes the text typed into an input dialog and sends it as the text argument of transferCustomer,
 * with type 2, -1 and no high sea. The outcome goes to CustomerDetailActivity$1$12$1, which closes
 * the screen on success.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sybefen.plugin.crm.common_controller.CustomerAction;

class CustomerDetailActivity$1$12 implements MaterialDialog.InputCallback {
    final CustomerDetailActivity$1 outer;

    CustomerDetailActivity$1$12(CustomerDetailActivity$1 outer) {
        this.outer = outer;
    }

    @Override
    public void onInput(MaterialDialog dialog, CharSequence input) {
        // input is turned into a String, so it must be non-null.
        CustomerAction.transferCustomer(this.outer.activity.mContext, this.outer.activity.mCustomerId, 2, -1, null, input.toString(), new CustomerDetailActivity$1$12$1(this));
    }
}
