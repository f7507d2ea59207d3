/*
 * Presenter for choosing contacts. Loading, paging and pick checks all come from
 * BaseSelectObjectPst, and getObjType() returns CoreObjType.Contact, which refreshInner and
 * uploadInner map to the server type for every request.
 */
package com.sybefen.plugin.crm.selectobject.mvp.presenter;

import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.controller.CrmMultiObjectPicker;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.selectobject.SelectObjectContract;

public class SelectContactPst extends BaseSelectObjectPst {
    private static final long serialVersionUID = 981403506371194886L;

    public SelectContactPst(BaseActivity activity, SelectObjectContract.View view, CrmObjectSelectConfig config, CrmMultiObjectPicker picker) {
        super(activity, view, config, picker);
    }

    @Override
    public CoreObjType getObjType() {
        return CoreObjType.Contact;
    }
}
