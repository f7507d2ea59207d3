/*
 * MVP contract for the action picker: the presenter loads forms of a given type, and the view
 * shows loading and receives the resulting action list.
 */
package com.sybefen.plugin.crm.visit.visitaction.select;

import com.mibetra.fs.pluginapi.crm.beans.IVisitActionBean;
import com.sybefen.plugin.crm.LoadingView;
import com.sybefen.plugin.crm.BasePresenter;

import java.util.List;

public interface ActionSelectContract {
    interface View extends LoadingView<Presenter> {
        void updateActionList(List<IVisitActionBean> actions);
    }

    interface Presenter extends BasePresenter {
        void getVisitFormList(int type);
    }
}
