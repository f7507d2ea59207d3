/*
 * Presenter for choosing customers. Loading, paging and pick checks all come from
 * BaseSelectObjectPst, and getObjType() returns CoreObjType.Customer, which refreshInner and
 * uploadInner map to the server type for every request.
 */
package com.sybefen.plugin.crm.selectobject.mvp.presenter;

import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.controller.CrmMultiObjectPicker;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.selectobject.SelectObjectContract;

public class SelectCustomerPst extends BaseSelectObjectPst {
    private static final long serialVersionUID = -4494300965028006869L;

    public SelectCustomerPst(BaseActivity activity, SelectObjectContract.View view, CrmObjectSelectConfig config, CrmMultiObjectPicker picker) {
        super(activity, view, config, picker);
    }

    @Override
    public CoreObjType getObjType() {
        return CoreObjType.Customer;
    }
}
