/*
 * A button callback whose positive handler only calls the base version, so pressing the positive
 * button adds no behavior here.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.afollestad.materialdialogs.MaterialDialog;

class CustomerDetailActivity$1$11 extends MaterialDialog.ButtonCallback {
    final CustomerDetailActivity$1 outer;

    CustomerDetailActivity$1$11(CustomerDetailActivity$1 outer) {
        this.outer = outer;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
    }
}
