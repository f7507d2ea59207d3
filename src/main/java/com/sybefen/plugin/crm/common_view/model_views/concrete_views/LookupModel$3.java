/*
 * Receives the result of the add-permission check that loadThenSelect starts. In both outcomes it
 * hides the loading indicator that was shown for a BaseActivity host, then opens the picker.
 * Adding new records is allowed only on success, and onStart does nothing.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views;

import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.basic_setting.controller.CrmCommonAction;

class LookupModel$3 implements CrmCommonAction.CommonOpsListner {
    final LookupModel lookupModel;

    LookupModel$3(LookupModel lookupModel) {
        this.lookupModel = lookupModel;
    }

    @Override
    public void onSuccess() {
        if (this.lookupModel.context instanceof BaseActivity) {
            ((BaseActivity) this.lookupModel.context).dismissLoading();
        }
        this.lookupModel.launchSelectObject(true);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFail(String str) {
        if (this.lookupModel.context instanceof BaseActivity) {
            ((BaseActivity) this.lookupModel.context).dismissLoading();
        }
        this.lookupModel.launchSelectObject(false);
    }
}
