/*
 * Holds one trade permission record. transAuthData builds it from a CrmFunctionRightInfo and
 * passes Trade_AddPayment to findDefinition together with the function number to choose mAuthType.
 */
package com.sybefen.plugin.crm.authority.trade;

import com.sybefen.plugin.crm.NoProguard;
import com.sybefen.plugin.crm.authority.CrmBaseEnum;
import com.sybefen.plugin.crm.authority.CrmFunctionRightInfo;

import java.io.Serializable;

public class TradeAuthData implements Serializable {

    private static final long serialVersionUID = 3839443933068832855L;

    @NoProguard
    public TradeAuthEnum mAuthType;

    @NoProguard
    public int mRight;

    /**
     * True only for a found type with right equal to 1; for example, right 0 gives false.
     */
    public boolean goodData() {
        return mAuthType != null && mRight == 1;
    }

    private TradeAuthData(int functionNo, int right) {
        mAuthType = CrmBaseEnum.findDefinition(TradeAuthEnum.Trade_AddPayment, functionNo);
        mRight = right;
    }

    public static TradeAuthData transAuthData(CrmFunctionRightInfo data) {
        // Null input gives null, so check it before using the result.
        return data != null ? new TradeAuthData(data.functionNo, data.right) : null;
    }
}
