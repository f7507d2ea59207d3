/*
 * On each network-related detail event, delivered on the main thread, the screen reloads its data
 * by calling getNWData with argument 2.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.sybefen.plugin.crm.refresh_event.customer.detail.CustomerDetailNetWorkEvent;

import de.greenrobot.event.core.MainSubscriber;

class CustomerDetailActivity$13 extends MainSubscriber<CustomerDetailNetWorkEvent> {
    final CustomerDetailActivity activity;

    CustomerDetailActivity$13(CustomerDetailActivity customerDetailActivity) {
        this.activity = customerDetailActivity;
    }

    @Override
    public void onEventMainThread(CustomerDetailNetWorkEvent event) {
        this.activity.getNWData(2);
    }
}
