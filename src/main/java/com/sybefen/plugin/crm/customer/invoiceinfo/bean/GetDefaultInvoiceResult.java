/*
 * Wraps the single InvoiceInfo read from key M1. It stays null when the reply has no M1 key,
 * because the setter is then never called.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GetDefaultInvoiceResult implements Serializable {

    private InvoiceInfo invoiceInfo;


    @JSONField(name = "M1")
    public InvoiceInfo getInvoiceInfo() {
        return invoiceInfo;
    }

    @JSONField(name = "M1")
    public void setInvoiceInfo(InvoiceInfo invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

}
