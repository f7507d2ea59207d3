/*
 * Presenter for the form selection screen: refreshDatas shows loading and requests the form list
 * through VisitService, and the callback then fills the view; confirm only forwards to the view.
 */
package com.sybefen.plugin.crm.visit.presenters;

import com.sybefen.plugin.crm.visit.api.VisitService;
import com.sybefen.plugin.crm.visit.contracts.ActionSelectContract;

import java.util.List;

public class ActionSelectPresenter implements ActionSelectContract.Presenter {
    ActionSelectContract.View view;

    public ActionSelectPresenter(ActionSelectContract.View view){
        this.view = view;
    }
    @Override
    public void refreshDatas(int queryType,final List<String> selectedIds) {
        view.showLoading();
        // The callback keeps this presenter so it can reach the view, and keeps the selected ids
        // so it can mark rows.
        VisitService.getVisitFormList(queryType, new ActionSelectPresenter$1(this, selectedIds));
    }

    @Override
    public void confirm() {
        view.confirmSelection();
    }

    @Override
    public void start() {

    }
}
