/*
 * Specializes BaseSelectObjectPst for inventory selection: the constructor hands the activity,
 * view, select config and multi-object picker to the base class unchanged, getObjType returns
 * CoreObjType.Inventory, and the fixed serialVersionUID pins this subclass's serialization id.
 */
package com.sybefen.plugin.crm.selectobject.mvp.presenter;

import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.controller.CrmMultiObjectPicker;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.selectobject.SelectObjectContract;

public class SelectInventoryPst extends BaseSelectObjectPst {
    public SelectInventoryPst(BaseActivity context, SelectObjectContract.View selectObjectFrag, CrmObjectSelectConfig selectObjectAct, CrmMultiObjectPicker controller) {
        super(context, selectObjectFrag, selectObjectAct, controller);
    }

    @Override
    public CoreObjType getObjType() {
        return CoreObjType.Inventory;
    }

    private static final long serialVersionUID = -6669928826615254966L;
}
