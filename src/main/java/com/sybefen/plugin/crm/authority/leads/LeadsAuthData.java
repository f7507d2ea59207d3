/*
 * Maps one CrmFunctionRightInfo onto a leads permission: transAuthData forwards its number and
 * right, the private constructor resolves the number to a LeadsAuthEnum with
 * CrmBaseEnum.findDefinition, and goodData accepts it only if resolved and right is 1.
 */
package com.sybefen.plugin.crm.authority.leads;

import com.sybefen.plugin.crm.NoProguard;
import com.sybefen.plugin.crm.authority.CrmBaseEnum;
import com.sybefen.plugin.crm.authority.CrmFunctionRightInfo;

import java.io.Serializable;

/**
 * 默认所有权限Data都不需要混淆
 */
@SuppressWarnings("all")
public class LeadsAuthData implements Serializable {

    @NoProguard
    public LeadsAuthEnum mAuthType;
    @NoProguard
    public int mRight;

    public boolean goodData() {
        return mAuthType != null && mRight == 1;
    }

    private LeadsAuthData(int functionNo, int right) {
        mAuthType = CrmBaseEnum.findDefinition(LeadsAuthEnum.SalesClue_Deal, functionNo);
        mRight = right;
    }

    /**
     * A null record yields null rather than an object, so callers must null-check before calling
     * goodData.
     */
    public static LeadsAuthData transAuthData(CrmFunctionRightInfo crmFunctionRightInfo) {
        if (crmFunctionRightInfo == null) {
            return null;
        }
        return new LeadsAuthData(crmFunctionRightInfo.functionNo, crmFunctionRightInfo.right);
    }

    private static final long serialVersionUID = -4838690696388728775L;
}
