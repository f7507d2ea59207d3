/*
 * Positive-button handler for the delete dialog built by LeadsAction.confirmDelete: it signals
 * onStart and sends a delete request for the lead's sales clue id. LeadsAction$6$1 handles the
 * reply and updates this same wrapper.
 */
package com.sybefen.plugin.crm.common_controller;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sybefen.plugin.crm.leads.api.LeadsService;
import com.sybefen.plugin.crm.leads.beans.LeadsEntityWrapper;

final class LeadsAction$6 extends MaterialDialog.ButtonCallback {

    LeadsAction$6(LeadsAction$LeadsMoreOpsListner moreOpsListener, LeadsEntityWrapper leadsWrapper) {
        super();
        listener = moreOpsListener;
        wrapper = leadsWrapper;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        if (listener != null)
            listener.onStart();
        LeadsService.deleteSalesClue(wrapper.mSalesClueId, new LeadsAction$6$1(this));
    }

    final LeadsAction$LeadsMoreOpsListner listener;
    final LeadsEntityWrapper wrapper;
}
