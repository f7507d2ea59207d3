/*
 * Carries the editable fields of an invoice record for a customer. Each property is bound by
 * fastjson to a positional key on both getter and setter, so the JSON names come from the
 * annotations, not the property names. Keys run in field order from customerID at M1 to remark at
 * M10, the same layout InvoiceRequest uses. Renumbering any key changes what is written and what
 * is read back.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class InvoiceAddInfo implements Serializable {

    /**
     * Under M1. This is the only field that ties the record to its customer.
     */
    private String customerID;
    private String invoiceTitle;
    private String taxID;
    private String accountBank;
    private String accountNumber;
    private String invoiceAddress;
    private String tel;
    /**
     * Kept as a plain int under M8. When the key is absent on read, it keeps the default 0.
     */
    private int titleType;
    /**
     * The getter is named isDefault and the setter setIsDefault. Both carry name M9, so reading
     * and writing still agree on one key.
     */
    private boolean isDefault;
    private String remark;


    /**
     * The annotation must be repeated on the setter. Otherwise parsing would look for a different
     * key than serialization writes.
     */
    @JSONField(name = "M1")
    public String getCustomerID() {
        return customerID;
    }

    @JSONField(name = "M1")
    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    @JSONField(name = "M2")
    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    @JSONField(name = "M2")
    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    @JSONField(name = "M3")
    public String getTaxID() {
        return taxID;
    }

    @JSONField(name = "M3")
    public void setTaxID(String taxID) {
        this.taxID = taxID;
    }

    @JSONField(name = "M4")
    public String getAccountBank() {
        return accountBank;
    }

    @JSONField(name = "M4")
    public void setAccountBank(String accountBank) {
        this.accountBank = accountBank;
    }

    @JSONField(name = "M5")
    public String getAccountNumber() {
        return accountNumber;
    }

    @JSONField(name = "M5")
    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    @JSONField(name = "M6")
    public String getInvoiceAddress() {
        return invoiceAddress;
    }

    @JSONField(name = "M6")
    public void setInvoiceAddress(String invoiceAddress) {
        this.invoiceAddress = invoiceAddress;
    }

    @JSONField(name = "M7")
    public String getTel() {
        return tel;
    }

    @JSONField(name = "M7")
    public void setTel(String tel) {
        this.tel = tel;
    }

    @JSONField(name = "M8")
    public int getTitleType() {
        return titleType;
    }

    @JSONField(name = "M8")
    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    @JSONField(name = "M9")
    public boolean isDefault() {
        return isDefault;
    }

    @JSONField(name = "M9")
    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * Last key, M10. A new field would need the next unused number, M11.
     */
    @JSONField(name = "M10")
    public String getRemark() {
        return remark;
    }

    @JSONField(name = "M10")
    public void setRemark(String remark) {
        this.remark = remark;
    }


}
