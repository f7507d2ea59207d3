/*
 * Carries the editable fields of an existing invoice record. fastjson binds each property to a
 * positional key on both accessors. The record ID takes M1 where the add-side types put
 * customerID. The other nine fields keep the same keys, M2 through M10, as InvoiceRequest. A value
 * built from this type therefore differs from a request only in what M1 identifies, and
 * renumbering a key changes both the written and the parsed form.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class InvoiceModifyInfo implements Serializable {


    /**
     * Under M1. It names the record being changed, in place of the customer ID used when adding.
     */
    private String invoiceInfoID;
    private String invoiceTitle;
    private String taxID;
    private String accountBank;
    private String accountNumber;
    private String invoiceAddress;
    private String tel;
    /**
     * Int under M8. An unset value is sent as 0.
     */
    private int titleType;
    /**
     * Under M9. The primitive boolean means an unset value is sent as false, not omitted.
     */
    private boolean isDefault;
    private String remark;

    /**
     * An explicit no-argument constructor that fastjson can use when parsing into this type.
     */
    public InvoiceModifyInfo() {
    }


    @JSONField(name = "M1")
    public String getInvoiceInfoID() {
        return invoiceInfoID;
    }

    @JSONField(name = "M1")
    public void setInvoiceInfoID(String invoiceInfoID) {
        this.invoiceInfoID = invoiceInfoID;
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

    /**
     * The setter name setIsDefault pairs with the getter isDefault. Both carry M9, so they stay on
     * one key.
     */
    @JSONField(name = "M9")
    public void setIsDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    @JSONField(name = "M10")
    public String getRemark() {
        return remark;
    }

    @JSONField(name = "M10")
    public void setRemark(String remark) {
        this.remark = remark;
    }


}
