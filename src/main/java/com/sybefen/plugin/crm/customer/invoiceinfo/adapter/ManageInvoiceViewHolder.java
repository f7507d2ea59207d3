/*
 * Manage-list holder that adds the invoice title text used by ManageInvoiceAdapter.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo.adapter;

import android.widget.TextView;

public class ManageInvoiceViewHolder extends BaseManageInvoiceOrAddressViewHolder {
    public TextView titleText;
}
