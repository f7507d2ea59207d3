/*
 * Holds the list of InvoiceInfo read from key M1. It stays null rather than empty when the key is
 * missing, because the setter is then never called.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetInvoiceListResult implements Serializable{

    private List<InvoiceInfo> invoiceInfoList;


    @JSONField(name = "M1")
    public List<InvoiceInfo> getInvoiceInfoList() {
        return invoiceInfoList;
    }

    @JSONField(name = "M1")
    public void setInvoiceInfoList(List<InvoiceInfo> invoiceInfoList) {
        this.invoiceInfoList = invoiceInfoList;
    }

}
