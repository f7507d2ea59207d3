/*
 * Describes one stored invoice record as read from the server. Its keys M1..M19 are bound through
 * fastjson annotations on both getter and setter. The record's own ID takes M1, which shifts the
 * editable fields: customerID is M2 and invoiceTitle M4 here, against M1 and M2 in InvoiceRequest.
 * The same field therefore cannot be copied between the two types by key. Past the editable fields
 * it adds the deleted flag and creator and updater metadata.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class InvoiceInfo implements Serializable{

    /**
     * The value SelectInvoiceOrAddressData.equals compares to decide whether two invoice items
     * match.
     */
    private  String invoiceInfoID;
    private  String customerID;
    /**
     * Read under M3. It has no counterpart in the request types, so it is never sent back.
     */
    private  String customerName;
    private  String invoiceTitle;
    private  String taxID;
    private  String accountBank;
    private  String accountNumber;
    private  String invoiceAddress;
    private  String tel;
    /**
     * Int under M10. An absent key leaves 0.
     */
    private  int titleType;
    /**
     * Boolean under M11. An absent key leaves false, so a missing flag reads as not default.
     */
    private  boolean isDefault;
    private  String remark;
    /**
     * Under M13, with the same isX/setIsX accessor pattern as isDefault. The shared key on both
     * accessors keeps them on one JSON property.
     */
    private  boolean isDeleted;
    /**
     * Creator and updater IDs are ints, unlike the String IDs of the record and customer.
     */
    private  int creatorID;
    private  String creatorName;
    /**
     * A long under M16. The code applies no unit or conversion, so it holds whatever number the
     * reply sends.
     */
    private  long createTime;
    private  int updatorID;
    private  String updatorName;
    private  long updateTime;


    /**
     * An explicit public no-argument constructor, so fastjson can create the object before calling
     * the setters.
     */
    public InvoiceInfo(){

    }


    /**
     * The key numbers here must match what the server sends. For example, changing M1 to M2 would
     * read the customer ID into invoiceInfoID.
     */
    @JSONField(name = "M1")
    public String getInvoiceInfoID() {
        return invoiceInfoID;
    }

    @JSONField(name = "M1")
    public void setInvoiceInfoID(String invoiceInfoID) {
        this.invoiceInfoID = invoiceInfoID;
    }

    @JSONField(name = "M2")
    public String getCustomerID() {
        return customerID;
    }

    @JSONField(name = "M2")
    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    @JSONField(name = "M3")
    public String getCustomerName() {
        return customerName;
    }

    @JSONField(name = "M3")
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    @JSONField(name = "M4")
    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    @JSONField(name = "M4")
    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    @JSONField(name = "M5")
    public String getTaxID() {
        return taxID;
    }

    @JSONField(name = "M5")
    public void setTaxID(String taxID) {
        this.taxID = taxID;
    }

    @JSONField(name = "M6")
    public String getAccountBank() {
        return accountBank;
    }

    @JSONField(name = "M6")
    public void setAccountBank(String accountBank) {
        this.accountBank = accountBank;
    }

    @JSONField(name = "M7")
    public String getAccountNumber() {
        return accountNumber;
    }

    @JSONField(name = "M7")
    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    @JSONField(name = "M8")
    public String getInvoiceAddress() {
        return invoiceAddress;
    }

    @JSONField(name = "M8")
    public void setInvoiceAddress(String invoiceAddress) {
        this.invoiceAddress = invoiceAddress;
    }

    @JSONField(name = "M9")
    public String getTel() {
        return tel;
    }

    @JSONField(name = "M9")
    public void setTel(String tel) {
        this.tel = tel;
    }

    @JSONField(name = "M10")
    public int getTitleType() {
        return titleType;
    }

    @JSONField(name = "M10")
    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    @JSONField(name = "M11")
    public boolean isDefault() {
        return isDefault;
    }

    /**
     * The setter parameter is named aDefault, but the field still receives the value. The key is
     * M11 on both accessors.
     */
    @JSONField(name = "M11")
    public void setIsDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    @JSONField(name = "M12")
    public String getRemark() {
        return remark;
    }

    @JSONField(name = "M12")
    public void setRemark(String remark) {
        this.remark = remark;
    }

    @JSONField(name = "M13")
    public boolean isDeleted() {
        return isDeleted;
    }

    /**
     * Writes isDeleted. Nothing in this type acts on the flag; it is stored as read.
     */
    @JSONField(name = "M13")
    public void setIsDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    @JSONField(name = "M14")
    public int getCreatorID() {
        return creatorID;
    }

    @JSONField(name = "M14")
    public void setCreatorID(int creatorID) {
        this.creatorID = creatorID;
    }

    @JSONField(name = "M15")
    public String getCreatorName() {
        return creatorName;
    }

    @JSONField(name = "M15")
    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    @JSONField(name = "M16")
    public long getCreateTime() {
        return createTime;
    }

    @JSONField(name = "M16")
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @JSONField(name = "M17")
    public int getUpdatorID() {
        return updatorID;
    }

    @JSONField(name = "M17")
    public void setUpdatorID(int updatorID) {
        this.updatorID = updatorID;
    }

    @JSONField(name = "M18")
    public String getUpdatorName() {
        return updatorName;
    }

    @JSONField(name = "M18")
    public void setUpdatorName(String updatorName) {
        this.updatorName = updatorName;
    }

    /**
     * Last key, M19. The update time is a long like createTime.
     */
    @JSONField(name = "M19")
    public long getUpdateTime() {
        return updateTime;
    }

    @JSONField(name = "M19")
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }


}
