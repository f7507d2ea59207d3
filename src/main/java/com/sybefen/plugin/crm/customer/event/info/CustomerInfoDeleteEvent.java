/*
 * Holds one customer id, given at construction, in a public field.
 */
package com.sybefen.plugin.crm.customer.event.info;

public class CustomerInfoDeleteEvent {
    public String customerId;

    public CustomerInfoDeleteEvent(String customerId) {
        this.customerId = customerId;
    }
}
