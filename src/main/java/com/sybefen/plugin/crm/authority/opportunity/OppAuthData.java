/*
 * Wraps one opportunity permission record: transAuthData turns a CrmFunctionRightInfo into an
 * instance whose mAuthType comes from CrmBaseEnum.findDefinition on its function number, and
 * goodData reports whether the permission can be used.
 */
package com.sybefen.plugin.crm.authority.opportunity;

import com.sybefen.plugin.crm.NoProguard;
import com.sybefen.plugin.crm.authority.CrmBaseEnum;
import com.sybefen.plugin.crm.authority.CrmFunctionRightInfo;

import java.io.Serializable;

public class OppAuthData implements Serializable {

    private static final long serialVersionUID = -841690326227542857L;

    @NoProguard
    public OppAuthEnum mAuthType;

    @NoProguard
    public int mRight;

    /**
     * True only when a type was found and mRight is exactly 1, so a right of 0 or 2 gives false.
     */
    public boolean goodData() {
        return mAuthType != null && mRight == 1;
    }

    private OppAuthData(int functionNo, int right) {
        mAuthType = CrmBaseEnum.findDefinition(OppAuthEnum.Opportunity_Delete, functionNo);
        mRight = right;
    }

    public static OppAuthData transAuthData(CrmFunctionRightInfo data) {
        // A null record gives null, so callers must check it before calling goodData.
        return data != null ? new OppAuthData(data.functionNo, data.right) : null;
    }
}
