/*
 * Plain holder for the widgets of one manage-list row, filled by
 * BaseManageInvoiceOrAddressAdapter.createHolder and extended by subclasses that add fields for
 * their data view.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class BaseManageInvoiceOrAddressViewHolder {
    public RelativeLayout mainLayout;
    public LinearLayout dataLayout;
    public LinearLayout arrowLayout;
    public RelativeLayout bottomLayout;
    public LinearLayout checkboxLayout;
    public ImageView arrowImage;
    public ImageView deleteImage;
    public ImageView editImage;
    public CheckBox checkBox1;
    public CheckBox checkBox2;
    public TextView labelText;
    /**
     * Hidden for Invoice rows and shown for every other type.
     */
    public LinearLayout secondCheckboxLayout;
    public LinearLayout firstCheckLayout;
}
