/*
 * Subscribes the detail screen to co-seller change events. Each event, delivered on the main
 * thread, reloads the detail data through getNWData(2).
 */
package com.sybefen.plugin.crm.customer.detail;

import com.sybefen.plugin.crm.refresh_event.customer.detail.CustomerDetailCombineSalerEvent;

import de.greenrobot.event.core.MainSubscriber;

class CustomerDetailActivity$10 extends MainSubscriber<CustomerDetailCombineSalerEvent> {
    final CustomerDetailActivity activity;

    CustomerDetailActivity$10(CustomerDetailActivity customerDetailActivity) {
        this.activity = customerDetailActivity;
    }

    @Override
    public void onEventMainThread(CustomerDetailCombineSalerEvent event) {
        this.activity.getNWData(2);
    }
}
