/*
 * Identifies a leads pool by its id and an admin flag, plus a flag for whether it was reached from
 * the sales clue pool. It is serializable with a fixed serialVersionUID, and equality depends only
 * on the id and admin flag.
 */
package com.sybefen.plugin.crm.leads.beans;

import android.text.TextUtils;

import java.io.Serializable;

public class LeadsPoolBaseInfo implements Serializable {
    private static final long serialVersionUID = -8381832966828598765L;
    public boolean mIsAdmin;
    public String mPoolId = "";
    private boolean mIsFromSalesCluePool;

    public LeadsPoolBaseInfo() {

    }

    /**
     * Sets the from-sales-clue-pool flag to false.
     */
    public LeadsPoolBaseInfo(boolean isAdmin, String poolId) {
        this(isAdmin, false, poolId);
    }

    public LeadsPoolBaseInfo(boolean isAdmin, boolean isFromSalesCluePool, String poolId) {
        mIsAdmin = isAdmin;
        mIsFromSalesCluePool = isFromSalesCluePool;
        mPoolId = poolId;
    }

    public boolean isFromSalesCluePool() {
        return mIsFromSalesCluePool;
    }

    public void setFromSalesCluePool(boolean fromSalesCluePool) {
        mIsFromSalesCluePool = fromSalesCluePool;
    }

    @Override
    public boolean equals(Object obj) {
        // The from-sales-clue-pool flag is left out, so two infos differing only in it compare
        // equal; TextUtils.equals also treats two null ids as equal.
        if (obj instanceof LeadsPoolBaseInfo) {
            final LeadsPoolBaseInfo other = (LeadsPoolBaseInfo) obj;
            return TextUtils.equals(this.mPoolId, other.mPoolId)
                    && this.mIsAdmin == other.mIsAdmin;
        }
        // A null or different-type argument falls through to identity comparison, which returns
        // false.
        return super.equals(obj);
    }
}
