/*
 * Empty event that is posted after an invoice is added or edited successfully.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo.event;

public class AddOrEditInvoiceSuccessEvent {

    public AddOrEditInvoiceSuccessEvent() {
    }

}
