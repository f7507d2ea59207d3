/*
 * Pairs the selected-fields view and presenter. The view also exposes the CrmObjFieldPicker, which
 * holds the current field selection.
 */
package com.sybefen.plugin.crm.selectfield.reverse;

import com.mibetra.fs.pluginapi.crm.controller.objfield.CrmObjFieldPicker;
import com.mibetra.fs.pluginapi.crm.controller.objfield.bean.IObjFieldInfo;
import com.sybefen.plugin.crm.selectobject.selectedpage.mvp.SelectedPageContract;

/**
 * 反选字段
 */

public interface ReverseObjFieldContract {

    interface FieldReverseView extends SelectedPageContract.SelectedPageView<IObjFieldInfo> {

        CrmObjFieldPicker getPicker();

    }

    /**
     * Adds nothing to the base selected-page presenter.
     */
    interface FieldReversePresenter extends SelectedPageContract.SelectedPagePresenter<IObjFieldInfo> {
    }
}
