/*
 * Item-click handler for the pool picker opened by chooseMovePool. It forwards the clicked
 * position and that row's pool name to LeadsAction.moveToPool, which then asks for confirmation.
 */
package com.sybefen.plugin.crm.common_controller;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sybefen.plugin.crm.leads.beans.LeadsEntityWrapper;

import java.util.List;

final class LeadsAction$3 implements MaterialDialog.ListCallback {

    LeadsAction$3(FragmentActivity fragmentActivity, List list, LeadsEntityWrapper leadsWrapper, LeadsAction$LeadsMoreOpsListner moreOpsListener) {
        activity = fragmentActivity;
        pools = list;
        wrapper = leadsWrapper;
        listener = moreOpsListener;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        // The position is passed on unchanged, and LeadsAction$4 later uses it to pick the pool
        // code from the same pools, so names and codes are matched by index.
        LeadsAction.moveToPool(activity, position, (String)pools.get(position), wrapper, listener);
    }

    final FragmentActivity activity;
    final LeadsAction$LeadsMoreOpsListner listener;
    final List pools;
    final LeadsEntityWrapper wrapper;
}
