/*
 * Wraps an int status in a package-private field, readable only from classes in this package.
 */
package com.sybefen.plugin.crm.refresh_event.customer.sale_action;

public class SaleActionApproveStatusEvent {
    int approveStatus;

    public SaleActionApproveStatusEvent(int approveStatus) {
        this.approveStatus = approveStatus;
    }
}
