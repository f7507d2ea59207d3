/*
 * Positive-button handler of a confirm dialog. It shows loading, then asks the server to return
 * the current customer to the high sea stored in mActivityData.mHighSeaId.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sybefen.plugin.crm.customer.api.CustomerService;

import java.util.ArrayList;
import java.util.List;

class CustomerDetailActivity$15$1$1 extends MaterialDialog.ButtonCallback {
    final CustomerDetailActivity$15$1 parent;

    CustomerDetailActivity$15$1$1(CustomerDetailActivity$15$1 customerDetailActivity$15$1) {
        this.parent = customerDetailActivity$15$1;
    }

    @Override
    public void onPositive(MaterialDialog materialDialog) {
        this.parent.parent.activity.showLoading();
        // The service takes a list of IDs, so the single customer ID is wrapped in a one-element
        // list sized for exactly that entry.
        List<String> customerIds = new ArrayList<>(1);
        customerIds.add(this.parent.parent.activity.mCustomerId);
        CustomerService.backCustomersToHighSeas(customerIds, this.parent.parent.activity.mActivityData.mHighSeaId, new CustomerDetailActivity$15$1$1$1(this));
    }
}
