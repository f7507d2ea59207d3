/*
 * Wraps one CrmFunctionRightInfo as a contact permission: transAuthData copies its number and
 * right, the constructor resolves the number to a ContactAuthEnum, and goodData reports whether it
 * resolved and is granted.
 */
package com.sybefen.plugin.crm.authority.contact;

import com.sybefen.plugin.crm.NoProguard;
import com.sybefen.plugin.crm.authority.CrmBaseEnum;
import com.sybefen.plugin.crm.authority.CrmFunctionRightInfo;

import java.io.Serializable;

/**
 * 默认所有权限Data都不需要混淆
 */
@SuppressWarnings("all")
public class ContactAuthData implements Serializable {

    @NoProguard
    public ContactAuthEnum mAuthType;
    @NoProguard
    public int mRight;

    /**
     * Any right other than 1, such as 0, or a null mAuthType after the lookup, yields false.
     */
    public boolean goodData() {
        return mAuthType != null && mRight == 1;
    }

    private ContactAuthData(int functionNo, int right) {
        mAuthType = CrmBaseEnum.findDefinition(ContactAuthEnum.Contact_Delete, functionNo);
        mRight = right;
    }

    public static ContactAuthData transAuthData(CrmFunctionRightInfo crmFunctionRightInfo) {
        if (crmFunctionRightInfo == null) {
            return null;
        }
        return new ContactAuthData(crmFunctionRightInfo.functionNo, crmFunctionRightInfo.right);
    }

    private static final long serialVersionUID = 169550158588358874L;
}
