/*
 * Presenter variant for the select-object list that accepts only list beans carrying a
 * SelectObjectBean of the Visit service type, and builds their rows with the inherited buildItems
 * unchanged.
 */
package com.sybefen.plugin.crm.selectobject.views;

import com.sybefen.plugin.crm.ServiceObjectType;
import android.content.Context;

import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.commonitems.beans.ObjItemData;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;

import java.util.List;

public class SelectVisitViewPresenter extends SelectListViewPresenter{
    @Override
    public boolean accepts(Object bean) {
        // The cast requires a ListBean; any other object type throws here.
        return isVisitBean((ListBean)bean);
    }

    public boolean isVisitBean(ListBean bean) {
        return bean.data != null && bean.data instanceof SelectObjectBean && ((SelectObjectBean) bean.data).mType == ServiceObjectType.Visit;
    }


    @Override
    protected List<ObjItemData> createItems(Context context, SelectObjectBean bean) {
        return buildItems(context, bean);
    }
}
