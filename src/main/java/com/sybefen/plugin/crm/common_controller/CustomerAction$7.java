/*
 * Confirm-button handler of the return dialog. On a positive press it calls onStart, wraps the
 * single customer ID in a list and sends it with the reason to backHSCustomerToHighSeas.
 */
package com.sybefen.plugin.crm.common_controller;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sybefen.plugin.crm.customer.api.CustomerService;

import java.util.ArrayList;
import java.util.List;

final class CustomerAction$7 extends MaterialDialog.ButtonCallback {
    final CustomerAction$CustomerMoreOpsListner listener;
    final String customerID;
    final String reason;

    CustomerAction$7(CustomerAction$CustomerMoreOpsListner customerMoreOpsListner, String customerID, String reason) {
        this.listener = customerMoreOpsListner;
        this.customerID = customerID;
        this.reason = reason;
    }

    public void onPositive(MaterialDialog dialog) {
        if (this.listener != null) {
            this.listener.onStart();
        }
        // The service takes a list, so the one ID is wrapped, and a capacity of 1 fits it exactly.
        List<String> customerIDS = new ArrayList<>(1);
        customerIDS.add(this.customerID);
        CustomerService.backHSCustomerToHighSeas(customerIDS, this.reason, new CustomerAction$7$1(this));
    }
}
