/*
 * Listens on the main thread for tip-close events and asks the trade service to hide the contract
 * alert bar matching the event's tipId.
 */
package com.sybefen.plugin.crm.customer.detail;

import android.text.TextUtils;

import com.sybefen.plugin.crm.refresh_event.customer.detail.CustomerDetailTipCloseEvent;
import com.sybefen.plugin.crm.trade.api.CustomerTradeService;

import de.greenrobot.event.core.MainSubscriber;

class CustomerDetailActivity$14 extends MainSubscriber<CustomerDetailTipCloseEvent> {
    final CustomerDetailActivity activity;

    CustomerDetailActivity$14(CustomerDetailActivity customerDetailActivity) {
        this.activity = customerDetailActivity;
    }

    @Override
    public void onEventMainThread(CustomerDetailTipCloseEvent event) {
        // A null or empty tipId skips the server call entirely, because no bar can be identified
        // without it.
        if (!TextUtils.isEmpty(event.tipId)) {
            CustomerTradeService.hideContractAlertBar(event.tipId, new CustomerDetailActivity$14$1(this));
        }
    }
}
