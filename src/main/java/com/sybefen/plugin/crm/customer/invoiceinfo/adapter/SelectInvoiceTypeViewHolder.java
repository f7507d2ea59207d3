/*
 * Holder for one invoice type row: the tappable row, its checkbox and its name text.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

public class SelectInvoiceTypeViewHolder {
    public View rowView;
    public CheckBox checkBox;
    public TextView nameText;
}
