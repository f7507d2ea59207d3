/*
 * Positive-button handler for the recover dialog built by LeadsAction.confirmRecover: it signals
 * onStart and then sends the recover request for the lead's sales clue id, with LeadsAction$1$1
 * receiving the response.
 */
package com.sybefen.plugin.crm.common_controller;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sybefen.plugin.crm.leads.api.LeadsService;
import com.sybefen.plugin.crm.leads.beans.LeadsEntityWrapper;

final class LeadsAction$1 extends MaterialDialog.ButtonCallback {

    LeadsAction$1(LeadsAction$LeadsMoreOpsListner moreOpsListener, LeadsEntityWrapper leadsWrapper) {
        super();
        listener = moreOpsListener;
        wrapper = leadsWrapper;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        if (listener != null)
            listener.onStart();
        LeadsService.batchBackSalesClues(wrapper.mSalesClueId, 1, new LeadsAction$1$1(this));
    }

    final LeadsAction$LeadsMoreOpsListner listener;
    final LeadsEntityWrapper wrapper;
}
