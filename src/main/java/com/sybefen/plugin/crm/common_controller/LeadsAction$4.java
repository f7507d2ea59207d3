/*
 * Positive-button handler for the move-to-pool confirmation: it turns the picked row index into a
 * pool item code and hands it to LeadsAction.transferToPool, which sends the move request.
 */
package com.sybefen.plugin.crm.common_controller;

import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.leads.beans.LeadsEntityWrapper;

import java.util.List;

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
        // picker opened.
        List<String> poolCodes = CustomFieldUtils.getEnumItemCodes(LeadsAction.salesCluePools);
        // A null code list or an index outside it passes a null pool id, and transferToPool then
        // reports its empty-pool-id failure when a listener is set. For example, index 2 with two
        // codes takes this branch.
        if (poolCodes == null || index < 0 || index >= poolCodes.size())
            LeadsAction.transferToPool(activity, null, wrapper, listener);
        else
            LeadsAction.transferToPool(activity, poolCodes.get(index), wrapper, listener);
    }

    final LeadsAction$LeadsMoreOpsListner listener;
    final FragmentActivity activity;
    final int index;
    final LeadsEntityWrapper wrapper;
}
