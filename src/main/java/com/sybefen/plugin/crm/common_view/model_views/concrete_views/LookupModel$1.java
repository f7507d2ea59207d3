/*
 * Handles a tap on a field that already holds a selection. With one record chosen it opens that
 * record's detail screen directly. With several it shows a single-choice list of the selected
 * names, and picking one opens that record's details.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.mibetra.fs.common_utils.FSScreen;

class LookupModel$1 implements View.OnClickListener {
    final LookupModel lookupModel;

    LookupModel$1(LookupModel lookupModel) {
        this.lookupModel = lookupModel;
    }

    @Override
    public void onClick(View view) {
        // The list dialog and its fragment manager need a FragmentActivity, so any other host
        // throws here, before the selection is checked.
        if (!(this.lookupModel.context instanceof FragmentActivity)) {
            throw new RuntimeException("LookupModel: context must be FragmentActivity instance");
        }
        FragmentActivity activity = (FragmentActivity) this.lookupModel.context;
        // With no refer rule or an empty selection, the tap does nothing.
        if (this.lookupModel.referRule == null || this.lookupModel.selectedIds.size() < 1) {
            return;
        }
        if (this.lookupModel.selectedIds.size() == 1) {
            this.lookupModel.openDetailAt(0);
        } else {
            // Built and shown on the first multi-item tap after the names change; later taps show
            // it again.
            if (this.lookupModel.dialogFragment == null) {
                this.lookupModel.dialogFragment = DialogFragmentWrapper.showSingleChoiceListDialog(activity,
                        this.lookupModel.selectedNames.toArray(new String[this.lookupModel.selectedNames.size()]), FSScreen.getMaxListHeight(this.lookupModel.context), new LookupModel$1$1(this));
            } else {
                this.lookupModel.dialogFragment.show(activity.getSupportFragmentManager(), "");
            }
        }
    }
}
