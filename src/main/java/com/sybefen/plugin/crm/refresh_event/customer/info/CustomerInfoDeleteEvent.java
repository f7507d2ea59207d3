/*
 * Holds the customer id string given at construction in a public field.
 */
package com.sybefen.plugin.crm.refresh_event.customer.info;

/**
 * 删除客户
 */

public class CustomerInfoDeleteEvent {
    public String customerId;

    public CustomerInfoDeleteEvent(String customerId) {
        this.customerId = customerId;
    }
}
