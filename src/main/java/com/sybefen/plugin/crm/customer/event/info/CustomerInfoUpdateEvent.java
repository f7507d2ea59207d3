/*
 * Wraps one CustomerInfo, given at construction, in a public field that can be reassigned.
 */
package com.sybefen.plugin.crm.customer.event.info;

import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;

public class CustomerInfoUpdateEvent {
    public CustomerInfo customerInfo;

    public CustomerInfoUpdateEvent(CustomerInfo customerInfo) {
        this.customerInfo = customerInfo;
    }

}
