/*
 * Narrows the shared selected-page contract to SelectObjectBean; the view also exposes the
 * CrmMultiObjectPicker that the presenter reads and updates.
 */
package com.sybefen.plugin.crm.selectobject.selectedpage.generalselectedpage;

import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.controller.CrmMultiObjectPicker;
import com.sybefen.plugin.crm.selectobject.selectedpage.mvp.SelectedPageContract;

public class GeneralSelectedPageContract {
    interface GeneralSelectedPagePresenter extends SelectedPageContract.SelectedPagePresenter<SelectObjectBean> {

    }

    interface GeneralSelectedPageView extends SelectedPageContract.SelectedPageView<SelectObjectBean> {
        /**
         * Returns null when the fragment was created without arguments.
         */
        CrmMultiObjectPicker getPicker();
    }
}
