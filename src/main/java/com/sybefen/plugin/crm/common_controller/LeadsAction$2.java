/*
 * Pool filter passed by chooseMovePool to the custom-field lookup: accept returns false only for
 * the pool whose item code equals the lead's current pool id.
 */
package com.sybefen.plugin.crm.common_controller;

import android.text.TextUtils;

import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.data_manager.protocol.IDataFilter;
import com.sybefen.plugin.crm.leads.beans.LeadsEntityWrapper;

final class LeadsAction$2 implements IDataFilter<EnumDetailInfo> {

    LeadsAction$2(LeadsEntityWrapper leadsWrapper) {
        wrapper = leadsWrapper;
    }

    @Override
    public boolean accept(EnumDetailInfo enumDetailInfo) {
        // TextUtils.equals treats two nulls as equal, so a null item code is rejected when the
        // lead also has a null pool id.
        if (!TextUtils.equals(enumDetailInfo.mItemcode, wrapper.mSalesCluePoolId))
            return true;
        return false;
    }

    final LeadsEntityWrapper wrapper;
}
