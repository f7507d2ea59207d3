/*
 * Caches the views of one picker row; SelectAddressAdapter.initSubViews finds them once and they
 * are reused on every bind. The four containers group the sections that location mode shows or
 * hides, and tagSpaceView separates the two address tags when both are visible.
 */
package com.sybefen.plugin.crm.multiaddress.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybefen.plugin.crm.customer.invoiceinfo.adapter.BaseSelectInvoiceOrAddressViewHolder;

public class SelectAddressViewHolder extends BaseSelectInvoiceOrAddressViewHolder {
    LinearLayout tagContainer;
    LinearLayout contactContainer;
    LinearLayout phoneContainer;
    LinearLayout locationContainer;
    TextView typeView;
    TextView nameView;
    TextView mainAddrView;
    TextView receiveAddrView;
    TextView contactView;
    TextView phoneView;
    TextView locationValueView;
    ImageView locationTagView;
    View dividerView;
    View bottomLineView;
    View tagSpaceView;

}
