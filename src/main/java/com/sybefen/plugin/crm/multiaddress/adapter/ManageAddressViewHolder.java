/*
 * Caches the text views and divider of one management row. ManageAddressAdapter.initSubViews finds
 * them once, and they are reused on every bind.
 */
package com.sybefen.plugin.crm.multiaddress.adapter;

import android.view.View;
import android.widget.TextView;

import com.sybefen.plugin.crm.customer.invoiceinfo.adapter.BaseManageInvoiceOrAddressViewHolder;

public class ManageAddressViewHolder extends BaseManageInvoiceOrAddressViewHolder {
    TextView typeView;
    TextView nameView;
    TextView contactView;
    TextView phoneView;
    View dividerView;
}
