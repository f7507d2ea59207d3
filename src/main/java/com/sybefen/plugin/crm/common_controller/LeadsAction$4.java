package com.sybefen.plugin.crm.common_controller;

import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.leads.beans.LeadsEntityWrapper;

import java.util.List;

/**
 * Confirms a pool move and resolves the chosen position to a pool code.
 */
final class LeadsAction$4 extends MaterialDialog.ButtonCallback {

    LeadsAction$4(int selectedIndex, FragmentActivity fragmentActivity, LeadsEntityWrapper leadsWrapper, LeadsAction$LeadsMoreOpsListner moreOpsListener) {
        super();
        index = selectedIndex;
        activity = fragmentActivity;
        wrapper = leadsWrapper;
        listener = moreOpsListener;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        // This is read at confirm time from the shared static list, not from a copy taken when the
        // picker opened. Despite its name, poolNames holds item codes.
        List<String> poolNames = CustomFieldUtils.getEnumItemCodes(LeadsAction.salesCluePools);
        // A null list or an out-of-range index sends null, which transferToPool reports as a
        // failure when a listener is set.
        if (poolNames == null || index < 0 || index >= poolNames.size())
            LeadsAction.transferToPool(activity, null, wrapper, listener);
        else
            LeadsAction.transferToPool(activity, poolNames.get(index), wrapper, listener);
    }

    final LeadsAction$LeadsMoreOpsListner listener;
    final FragmentActivity activity;
    final int index;
    final LeadsEntityWrapper wrapper;
}
