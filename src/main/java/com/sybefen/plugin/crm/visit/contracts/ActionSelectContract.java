/*
 * Pairs the view and presenter of the form selection screen: the presenter loads the list and the
 * view shows it between showLoading and dismissLoading, while confirm hands control back to the
 * view's confirmSelection.
 */
package com.sybefen.plugin.crm.visit.contracts;

import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.BaseView;
import com.sybefen.plugin.crm.visit.adapters.ActionBeanWrapper;

import java.util.List;

public interface ActionSelectContract {
    interface View extends BaseView<Presenter> {
        void updateViews(List<ActionBeanWrapper> actionBeanWrappers);
        void showLoading();
        void dismissLoading();
        void confirmSelection();
    }

    interface Presenter extends BasePresenter {
        void refreshDatas(int queryType, List<String> selectedIds);
        void confirm();
    }
}
