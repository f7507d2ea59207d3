/*
 * Holds the record ID returned after a modify call, bound to key M1 on both accessors. It stays
 * null if the reply omits M1.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ModifyInvoiceResult implements Serializable {

    private String invoiceInfoID;


    @JSONField(name = "M1")
    public String getInvoiceInfoID() {
        return invoiceInfoID;
    }

    @JSONField(name = "M1")
    public void setInvoiceInfoID(String invoiceInfoID) {
        this.invoiceInfoID = invoiceInfoID;
    }

}
