/*
 * Narrows the shared selected-page contract to IVisitActionBean; the view also exposes the
 * CrmVisitActionPicker whose selection the presenter reads and changes.
 */
package com.sybefen.plugin.crm.selectobject.selectedpage.visitaction;

import com.mibetra.fs.pluginapi.crm.beans.IVisitActionBean;
import com.mibetra.fs.pluginapi.crm.controller.visitaction.CrmVisitActionPicker;
import com.sybefen.plugin.crm.selectobject.selectedpage.mvp.SelectedPageContract;

public interface ActionSelectedContract {
    interface ActionSelectedPresenter extends SelectedPageContract.SelectedPagePresenter<IVisitActionBean> {

    }

    interface ActionSelectedView extends SelectedPageContract.SelectedPageView<IVisitActionBean> {
        /**
         * Returns null when the fragment was created without arguments.
         */
        CrmVisitActionPicker getPicker();
    }
}
