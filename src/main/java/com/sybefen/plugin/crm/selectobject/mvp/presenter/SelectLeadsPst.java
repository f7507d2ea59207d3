/*
 * Binds the shared selection presenter to CoreObjType.SalesClue: all four constructor arguments go
 * straight to BaseSelectObjectPst, getObjType is the single override, and the fixed
 * serialVersionUID keeps this subclass's serialization id stable when its code changes.
 */
package com.sybefen.plugin.crm.selectobject.mvp.presenter;

import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.controller.CrmMultiObjectPicker;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.selectobject.SelectObjectContract;

public class SelectLeadsPst extends BaseSelectObjectPst {
    public SelectLeadsPst(BaseActivity context, SelectObjectContract.View selectObjectFrag, CrmObjectSelectConfig selectObjectAct, CrmMultiObjectPicker controller) {
        super(context, selectObjectFrag, selectObjectAct, controller);
    }

    @Override
    public CoreObjType getObjType() {
        return CoreObjType.SalesClue;
    }

    private static final long serialVersionUID = 3038452314156806821L;
}
