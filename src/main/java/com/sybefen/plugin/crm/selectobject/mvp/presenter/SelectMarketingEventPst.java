/*
 * Specializes BaseSelectObjectPst for CoreObjType.MarketingEvent: the constructor forwards its
 * activity, view, config and picker to the base class as given, getObjType reports the type, and
 * the fixed serialVersionUID keeps the serialized form's id stable.
 */
package com.sybefen.plugin.crm.selectobject.mvp.presenter;

import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.controller.CrmMultiObjectPicker;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.selectobject.SelectObjectContract;

public class SelectMarketingEventPst extends BaseSelectObjectPst {
    public SelectMarketingEventPst(BaseActivity context, SelectObjectContract.View selectObjectFrag, CrmObjectSelectConfig selectObjectAct, CrmMultiObjectPicker controller) {
        super(context, selectObjectFrag, selectObjectAct, controller);
    }

    @Override
    public CoreObjType getObjType() {
        return CoreObjType.MarketingEvent;
    }

    private static final long serialVersionUID = 1708644316149764369L;
}
