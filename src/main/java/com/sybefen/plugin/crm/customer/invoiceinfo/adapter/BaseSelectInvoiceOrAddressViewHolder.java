/*
 * Widgets shared by every select-list row, filled in
 * BaseSelectInvoiceOrAddressAdapter.createHolder; subclasses add fields for their data view.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class BaseSelectInvoiceOrAddressViewHolder {
    public CheckBox checkBox;
    public LinearLayout checkboxLayout;
    public View editLayout;
    public ImageView editIcon;
    public LinearLayout dataLayout;
    public View bottomLine;
}
