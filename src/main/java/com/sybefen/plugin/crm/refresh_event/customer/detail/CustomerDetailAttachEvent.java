/*
 * Holds one attachment id string, set at construction, in a public field.
 */
package com.sybefen.plugin.crm.refresh_event.customer.detail;

public class CustomerDetailAttachEvent {
    public String attachId;

    public CustomerDetailAttachEvent(String attachId) {
        this.attachId = attachId;
    }
}
