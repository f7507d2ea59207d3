/*
 * Confirm-button handler used after a high sea is picked from a list. It shows loading and sends
 * items to backCustomersToHighSeas with the ID of the high sea at index.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sybefen.plugin.crm.customer.api.CustomerService;
import com.sybefen.plugin.crm.customer.beans.HighSeasInfo;

import java.util.List;

class CustomerDetailActivity$15$1$2$2$1 extends MaterialDialog.ButtonCallback {
    final CustomerDetailActivity$15$1$2$2 parent;
    /**
     * items is passed as the customer ID list itself. index selects an entry of the parent's
     * highSeasList, cast to HighSeasInfo, so it must lie within that list's bounds.
     */
    final List items;
    final int index;

    CustomerDetailActivity$15$1$2$2$1(CustomerDetailActivity$15$1$2$2 customerDetailActivity$15$1$2$2, List list, int i) {
        this.parent = customerDetailActivity$15$1$2$2;
        this.items = list;
        this.index = i;
    }

    @Override
    public void onPositive(MaterialDialog materialDialog) {
        this.parent.parent.parent.parent.activity.showLoading();
        CustomerService.backCustomersToHighSeas(this.items, ((HighSeasInfo) this.parent.highSeasList.get(this.index)).mHighSeasID, new CustomerDetailActivity$15$1$2$2$1$1(this));
    }
}
