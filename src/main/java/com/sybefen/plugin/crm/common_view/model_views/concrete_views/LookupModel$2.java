/*
 * Handles a tap on a field that is open for editing by starting a new selection through
 * startSelect. It throws if the host is not an Activity. It only logs when the refer rule or its
 * model type is missing.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views;

import android.app.Activity;
import android.view.View;

import com.sybefen.fxlog.module.CrmLog;

class LookupModel$2 implements View.OnClickListener {
    final LookupModel lookupModel;

    LookupModel$2(LookupModel lookupModel) {
        this.lookupModel = lookupModel;
    }

    @Override
    public void onClick(View view) {
        if (!(this.lookupModel.context instanceof Activity)) {
            throw new RuntimeException("LookupModel: context must be Activity instance");
        } else if (this.lookupModel.referRule == null || this.lookupModel.referRule.mModelType == null) {
            CrmLog.e(LookupModel.logTag, "referRule == null || referRule.mModelType == null");
        } else {
            this.lookupModel.startSelect();
        }
    }
}
