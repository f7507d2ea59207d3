/*
 * A checkable list entry carrying one InvoiceInfoUtils.InvoiceType in a public field.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo.bean;

import com.sybefen.plugin.crm.customer.invoiceinfo.InvoiceInfoUtils;
import com.sybefen.plugin.crm.inventory.bean.BaseCheckBoxData;

public class SelectInvoiceTypeData extends BaseCheckBoxData {
    public InvoiceInfoUtils.InvoiceType invoiceType;
}
