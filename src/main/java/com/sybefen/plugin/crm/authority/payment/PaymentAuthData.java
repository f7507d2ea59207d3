/*
 * Holds one payment permission record: transAuthData copies functionNo and right from a
 * CrmFunctionRightInfo, and findDefinition gets Payment_Confirm along with the number to set
 * mAuthType.
 */
package com.sybefen.plugin.crm.authority.payment;

import com.sybefen.plugin.crm.NoProguard;
import com.sybefen.plugin.crm.authority.CrmBaseEnum;
import com.sybefen.plugin.crm.authority.CrmFunctionRightInfo;

import java.io.Serializable;

public class PaymentAuthData implements Serializable {

    private static final long serialVersionUID = 6248880040686344659L;

    @NoProguard
    public PaymentAuthEnum mAuthType;

    @NoProguard
    public int mRight;

    /**
     * Usable only when a type was found and the right flag equals 1; any other value counts as not
     * granted.
     */
    public boolean goodData() {
        return mAuthType != null && mRight == 1;
    }

    private PaymentAuthData(int functionNo, int right) {
        mAuthType = CrmBaseEnum.findDefinition(PaymentAuthEnum.Payment_Confirm, functionNo);
        mRight = right;
    }

    public static PaymentAuthData transAuthData(CrmFunctionRightInfo data) {
        // Gives null for null input and never builds a half-filled instance.
        return data != null ? new PaymentAuthData(data.functionNo, data.right) : null;
    }
}
