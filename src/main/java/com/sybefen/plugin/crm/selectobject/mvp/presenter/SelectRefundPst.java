/*
 * Ties the shared selection presenter to CoreObjType.Refund: all constructor arguments pass
 * straight to BaseSelectObjectPst, getObjType is the single override, and the fixed
 * serialVersionUID keeps the serialization id stable when this class changes.
 */
package com.sybefen.plugin.crm.selectobject.mvp.presenter;

import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.controller.CrmMultiObjectPicker;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.selectobject.SelectObjectContract;

public class SelectRefundPst extends BaseSelectObjectPst {
    public SelectRefundPst(BaseActivity context, SelectObjectContract.View selectObjectFrag, CrmObjectSelectConfig selectObjectAct, CrmMultiObjectPicker controller) {
        super(context, selectObjectFrag, selectObjectAct, controller);
    }

    @Override
    public CoreObjType getObjType() {
        return CoreObjType.Refund;
    }

    private static final long serialVersionUID = 5091644886962268075L;
}
