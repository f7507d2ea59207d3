/*
 * Presenter for select-list rows whose SelectObjectBean has type Bill; rendering, keys and ids
 * come from SelectListViewPresenter.
 */
package com.sybefen.plugin.crm.selectobject.views;

import com.sybefen.plugin.crm.ServiceObjectType;
import android.content.Context;

import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.commonitems.beans.ObjItemData;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;

import java.util.List;

public class SelectBillViewPresenter extends SelectListViewPresenter {

    @Override
    public boolean accepts(Object model) {
        // A model that is not a ListBean throws on the cast before any check runs.
        return isBillBean((ListBean) model);
    }

    public boolean isBillBean(ListBean listBean) {
        // Needs both a SelectObjectBean payload and mType equal to ServiceObjectType.Bill; a null
        // payload or any other type is rejected.
        return listBean.data != null && listBean.data instanceof SelectObjectBean
                && (((SelectObjectBean) listBean.data).mType == ServiceObjectType.Bill);
    }

    @Override
    protected List<ObjItemData> createItems(Context context, SelectObjectBean bean) {
        // Uses the base builder unchanged: visible layout fields in order, with the first one as
        // the title.
        return buildItems(context, bean);
    }
}
