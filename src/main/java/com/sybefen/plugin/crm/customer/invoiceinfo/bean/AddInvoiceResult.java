/*
 * Holds the ID returned after an invoice record is added. fastjson binds the JSON key M1 to
 * invoiceInfoID through both accessors.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AddInvoiceResult implements Serializable {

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
