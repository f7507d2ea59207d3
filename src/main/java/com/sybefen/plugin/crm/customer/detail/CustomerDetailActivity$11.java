/*
 * Reloads the detail screen's data with getNWData(2) each time an attachment change event arrives
 * on the main thread.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.sybefen.plugin.crm.refresh_event.customer.detail.CustomerDetailAttachEvent;

import de.greenrobot.event.core.MainSubscriber;

class CustomerDetailActivity$11 extends MainSubscriber<CustomerDetailAttachEvent> {
    final CustomerDetailActivity activity;

    CustomerDetailActivity$11(CustomerDetailActivity customerDetailActivity) {
        this.activity = customerDetailActivity;
    }

    @Override
    public void onEventMainThread(CustomerDetailAttachEvent event) {
        this.activity.getNWData(2);
    }
}
