/*
 * Forwards the position picked in the list of selected names to openDetailAt, which opens the
 * details for the id at that same index in selectedIds.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class LookupModel$1$1 implements MaterialDialog.ListCallback {
    final LookupModel$1 clickListener;

    LookupModel$1$1(LookupModel$1 lookupModel_1) {
        this.clickListener = lookupModel_1;
    }

    @Override
    public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
        this.clickListener.lookupModel.openDetailAt(i);
    }
}
