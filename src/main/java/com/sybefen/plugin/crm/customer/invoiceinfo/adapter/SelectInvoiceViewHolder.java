/*
 * Adds the invoice's text views to the shared picker holder; the tax number, bank, account and
 * account address each also have a LinearLayout, so the whole row can be shown or hidden.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The rows of one invoice in the invoice picker.
 */
public class SelectInvoiceViewHolder extends BaseSelectInvoiceOrAddressViewHolder {
    public TextView defaultFlag;
    public TextView invoiceTitle;
    public TextView taxNumber;
    public TextView bankText;
    public TextView accountText;
    public TextView accountAddressText;
    public TextView phoneText;
    public TextView markText;
    public LinearLayout taxNumberLayout;
    public LinearLayout bankLayout;
    public LinearLayout accountLayout;
    public LinearLayout accountAddressLayout;
}
