/*
 * Holds the add-customer reply as fastjson maps it: "_id" to customerID, "CustomerName" to
 * customerName and "IsDuplicate" to isDuplicate. Each getter and setter pair uses the same JSON
 * name, so reading and writing stay consistent.
 */
package com.sybefen.plugin.crm.metadata.customer.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AddCustomerResult implements Serializable {
    private static final long serialVersionUID = 7760628952617106112L;

    private String customerID;
    private String customerName;
    private boolean isDuplicate;

    @JSONField(name = "_id")
    public String getCustomerID() {
        return customerID;
    }

    @JSONField(name = "_id")
    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    @JSONField(name = "CustomerName")
    public String getCustomerName() {
        return customerName;
    }

    @JSONField(name = "CustomerName")
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    @JSONField(name = "IsDuplicate")
    public boolean isDuplicate() {
        return isDuplicate;
    }

    @JSONField(name = "IsDuplicate")
    public void setisDuplicate(boolean repeat) {
        this.isDuplicate = repeat;
    }
}
