/*
 * Holds one customer id, given at construction, in a public field.
 */
package com.sybefen.plugin.crm.customer.event;

public class CustomerAddSuccessEvent {
    public String customerId;

    public CustomerAddSuccessEvent(String customerId) {
        this.customerId = customerId;
    }
}
