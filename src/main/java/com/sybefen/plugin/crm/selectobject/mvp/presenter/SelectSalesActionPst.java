/*
 * Binds the shared selection presenter to CoreObjType.SaleAction: the constructor passes its
 * activity, view, config and multi-object picker to BaseSelectObjectPst as given, getObjType is
 * the only override, and serialVersionUID fixes the serialization id.
 */
package com.sybefen.plugin.crm.selectobject.mvp.presenter;

import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.controller.CrmMultiObjectPicker;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.selectobject.SelectObjectContract;

public class SelectSalesActionPst extends BaseSelectObjectPst {
    public SelectSalesActionPst(BaseActivity context, SelectObjectContract.View selectObjectFrag, CrmObjectSelectConfig selectObjectAct, CrmMultiObjectPicker controller) {
        super(context, selectObjectFrag, selectObjectAct, controller);
    }

    @Override
    public CoreObjType getObjType() {
        return CoreObjType.SaleAction;
    }
    private static final long serialVersionUID = -4456796809726757219L;
}
