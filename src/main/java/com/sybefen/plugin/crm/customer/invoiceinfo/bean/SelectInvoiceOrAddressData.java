/*
 * A checkable list entry that holds either an invoice or a customer location in public fields.
 * Equality is based on the ID of whichever kind both sides hold.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo.bean;

import android.text.TextUtils;

import com.sybefen.plugin.crm.inventory.bean.BaseCheckBoxData;
import com.sybefen.plugin.crm.multiaddress.beans.CustomerLocationInfo;

public class SelectInvoiceOrAddressData extends BaseCheckBoxData{
    public InvoiceInfo invoiceInfo;
    public CustomerLocationInfo locationInfo;

    /**
     * Invoice IDs are tried first. If both sides hold invoices, the location fields are ignored
     * even when set. TextUtils.equals treats two null IDs as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof SelectInvoiceOrAddressData) {
            SelectInvoiceOrAddressData other = (SelectInvoiceOrAddressData) o;
            if (invoiceInfo != null && other.invoiceInfo != null) {
                return TextUtils.equals(invoiceInfo.getInvoiceInfoID(), other.invoiceInfo.getInvoiceInfoID());
            } else if (locationInfo != null && other.locationInfo != null) {
                return TextUtils.equals(locationInfo.getLocationID(), other.locationInfo.getLocationID());
            }
        }
        // Reached for other types, and when neither kind is held by both sides. For example, an
        // invoice on one side and only a location on the other gives false. An item with both
        // fields null is not equal even to itself.
        return false;
    }
}
