/*
 * Keeps the visit-action page in step with its picker. Removed items go to pickBatch with false,
 * and the view is then redrawn from the picker's selected list.
 */
package com.sybefen.plugin.crm.selectobject.selectedpage.visitaction;

import com.mibetra.fs.pluginapi.crm.beans.IVisitActionBean;

import java.util.ArrayList;
import java.util.List;

public class ActionSelectedPresenter implements ActionSelectedContract.ActionSelectedPresenter {
    private ActionSelectedContract.ActionSelectedView view;

    public ActionSelectedPresenter(ActionSelectedContract.ActionSelectedView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void deleteList(List<IVisitActionBean> list) {
        // A missing picker is ignored without logging.
        if (view.getPicker() == null) {
            return;
        }
        // The list is cast to ArrayList, so callers must pass one.
        view.getPicker().pickBatch((ArrayList<IVisitActionBean>) list, false);
        start();
    }

    @Override
    public void start() {
        // Assumes a non-null picker.
        view.updateView(view.getPicker().getSelectedList());
    }
}
