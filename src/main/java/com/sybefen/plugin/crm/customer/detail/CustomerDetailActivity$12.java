/*
 * Main-thread subscriber that refreshes the detail screen through getNWData(2) whenever a contact
 * change event is posted.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.sybefen.plugin.crm.refresh_event.customer.detail.CustomerDetailContactEvent;

import de.greenrobot.event.core.MainSubscriber;

class CustomerDetailActivity$12 extends MainSubscriber<CustomerDetailContactEvent> {
    final CustomerDetailActivity activity;

    CustomerDetailActivity$12(CustomerDetailActivity customerDetailActivity) {
        this.activity = customerDetailActivity;
    }

    @Override
    public void onEventMainThread(CustomerDetailContactEvent event) {
        this.activity.getNWData(2);
    }
}
