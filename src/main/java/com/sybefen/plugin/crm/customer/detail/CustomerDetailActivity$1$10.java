/*
 * Dispatches the rows of a customer-action list dialog by their position.
 */
package com.sybefen.plugin.crm.customer.detail;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.common_controller.CustomerAction;
import com.sybefen.plugin.crm.customer.api.CustomerService;

class CustomerDetailActivity$1$10 implements MaterialDialog.ListCallback {
    final CustomerDetailActivity$1 outer;

    CustomerDetailActivity$1$10(CustomerDetailActivity$1 outer) {
        this.outer = outer;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        switch (which) {
            // Row 0 transfers the customer right away with type 1 and -1, and with no high sea or
            // text.
            case 0:
                CustomerAction.transferCustomer(this.outer.activity.mContext, this.outer.activity.mCustomerId, 1, -1, null, null, new CustomerDetailActivity$1$10$1(this));
                return;
            case 1:
                // Row 1 opens the employee selector under allocateRequestCode, so the chosen
                // employee comes back as an activity result with that code. The creator's employee
                // ID is passed in the int array.
                Shell.selectEmployee(this.outer.activity.mContext, CustomerAction.allocateRequestCode, null, false, false, true, -1, null, null, new int[]{this.outer.activity.mActivityData.mCreator.employeeID}, null, false);
                return;
            case 2:
                // Row 2 only starts the request. The high-sea dialog is built later in
                // CustomerDetailActivity$1$10$2 once the list arrives.
                CustomerService.getAllHighSeasList(new CustomerDetailActivity$1$10$2(this));
                return;
            // Any other position does nothing.
            default:
                return;
        }
    }
}
