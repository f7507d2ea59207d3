/*
 * Holds the CustomerInfo passed to the constructor in a public field that callers can reassign.
 */
package com.sybefen.plugin.crm.refresh_event.customer.info;

import com.sybefen.plugin.crm.customer.beans.CustomerInfo;

/**
 * 客户更新
 */

public class CustomerInfoUpdateEvent {
    public CustomerInfo customerInfo;

    public CustomerInfoUpdateEvent(CustomerInfo customerInfo) {
        this.customerInfo = customerInfo;
    }
}
