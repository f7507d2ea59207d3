/*
 * Wraps one InvoiceInfo read from key M1. If the reply lacks that key, the setter is not called
 * and the value remains null.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GetInvoiceByIDResult implements Serializable {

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
