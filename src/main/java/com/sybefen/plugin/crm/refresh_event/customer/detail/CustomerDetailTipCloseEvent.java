/*
 * Holds one tip id string, set at construction, in a public field.
 */
package com.sybefen.plugin.crm.refresh_event.customer.detail;

public class CustomerDetailTipCloseEvent {
    public String tipId;

    public CustomerDetailTipCloseEvent(String tipId) {
        this.tipId = tipId;
    }
}
