/*
 * Keeps the general selected page in step with its picker. Deleted items go to pickBatch with
 * false, and the view is then redrawn from the picker's selected list.
 */
package com.sybefen.plugin.crm.selectobject.selectedpage.generalselectedpage;

import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.sybefen.fxlog.module.CrmLog;

import java.util.ArrayList;
import java.util.List;

public class GeneralSelectedPresenter implements GeneralSelectedPageContract.GeneralSelectedPagePresenter {
    private static final String TAG = GeneralSelectedPresenter.class.getSimpleName();
    GeneralSelectedPageContract.GeneralSelectedPageView view;

    public GeneralSelectedPresenter(GeneralSelectedPageContract.GeneralSelectedPageView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void deleteList(List<SelectObjectBean> list) {
        // Without a picker nothing can be removed, so the call is logged and ignored.
        if (view.getPicker() == null) {
            CrmLog.e(TAG, "mView.getPicker() == null");
            return;
        }
        // The list is cast to ArrayList, so callers must pass one.
        view.getPicker().pickBatch((ArrayList<SelectObjectBean>) list, false);
        start();
    }

    @Override
    public void start() {
        view.updateView(view.getPicker().getSelectedList());
    }
}
