/*
 * Converts one CrmFunctionRightInfo into a customer permission: transAuthData forwards its number
 * and right, the constructor resolves the number to a CustomerAuthEnum through
 * CrmBaseEnum.findDefinition, and goodData accepts it only when resolved and right is 1.
 */
package com.sybefen.plugin.crm.authority.customer;

import com.sybefen.plugin.crm.NoProguard;
import com.sybefen.plugin.crm.authority.CrmBaseEnum;
import com.sybefen.plugin.crm.authority.CrmFunctionRightInfo;

import java.io.Serializable;

/**
 * 单个Data，默认不需要打开混淆
 */
@SuppressWarnings("all")
public class CustomerAuthData implements Serializable {
    @NoProguard
    public CustomerAuthEnum mAuthType;
    @NoProguard
    public int mRight;

    public boolean goodData() {
        return mAuthType != null && mRight == 1;
    }
    /**
     * Public, unlike the contact and leads versions, so callers may also build one from a raw
     * number and right.
     */
    public CustomerAuthData(int functionNo, int right) {
        mAuthType = CrmBaseEnum.findDefinition(CustomerAuthEnum.Customer_AddContact, functionNo);
        mRight = right;
    }

    public static CustomerAuthData transAuthData(CrmFunctionRightInfo crmFunctionRightInfo) {
        if (crmFunctionRightInfo == null) {
            return null;
        }
        return new CustomerAuthData(crmFunctionRightInfo.functionNo, crmFunctionRightInfo.right);
    }

    private static final long serialVersionUID = -7734067741750003011L;
}
