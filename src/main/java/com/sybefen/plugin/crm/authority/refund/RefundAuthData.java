/*
 * Holds one refund permission record. transAuthData builds it from a CrmFunctionRightInfo and
 * passes Refund_Confirm to findDefinition together with the function number to choose mAuthType.
 */
package com.sybefen.plugin.crm.authority.refund;

import com.sybefen.plugin.crm.NoProguard;
import com.sybefen.plugin.crm.authority.CrmBaseEnum;
import com.sybefen.plugin.crm.authority.CrmFunctionRightInfo;

import java.io.Serializable;

public class RefundAuthData implements Serializable {

    private static final long serialVersionUID = -7498220531703369358L;

    @NoProguard
    public RefundAuthEnum mAuthType;

    @NoProguard
    public int mRight;

    /**
     * Needs both a found type and a right of exactly 1; right 0 gives false.
     */
    public boolean goodData() {
        return mAuthType != null && mRight == 1;
    }

    private RefundAuthData(int functionNo, int right) {
        mAuthType = CrmBaseEnum.findDefinition(RefundAuthEnum.Refund_Confirm, functionNo);
        mRight = right;
    }

    public static RefundAuthData transAuthData(CrmFunctionRightInfo data) {
        // Null input gives null rather than an empty instance.
        return data != null ? new RefundAuthData(data.functionNo, data.right) : null;
    }
}
