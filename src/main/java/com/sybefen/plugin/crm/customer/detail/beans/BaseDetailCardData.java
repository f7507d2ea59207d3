/*
 * Holds the customer ID and that customer's authority list shared by every detail card; both are
 * public fields set by the constructor, and each card subclass passes them up through super.
 */
package com.sybefen.plugin.crm.customer.detail.beans;

import com.sybefen.plugin.crm.authority.customer.CustomerAuthData;

import java.io.Serializable;
import java.util.List;

public class BaseDetailCardData implements Serializable {

    /**
     * 客户ID
     */
    public String mCustomerID;
    /**
     * 权限数据
     */
    public List<CustomerAuthData> mAuthData;

    public BaseDetailCardData(String customerID, List<CustomerAuthData> authData) {
        this.mCustomerID = customerID;
        this.mAuthData = authData;
    }
}
