/*
 * Presenter for select-list rows whose SelectObjectBean has type Customer; it keys rows by mId and
 * builds items with the shared field builder.
 */
package com.sybefen.plugin.crm.selectobject.views;

import com.sybefen.plugin.crm.ServiceObjectType;
import android.content.Context;

import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.commonitems.beans.ObjItemData;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;

import java.util.List;

public class SelectCustomerViewPresenter extends SelectListViewPresenter {

    @Override
    public boolean accepts(Object model) {
        // The cast requires a ListBean model and throws otherwise.
        return isCustomerBean((ListBean) model);
    }

    public boolean isCustomerBean(ListBean listBean) {
        // A Customer match needs non-null SelectObjectBean data whose mType equals
        // ServiceObjectType.Customer.
        return listBean.data != null && listBean.data instanceof SelectObjectBean
                && (((SelectObjectBean) listBean.data).mType == ServiceObjectType.Customer);
    }

    @Override
    public String getKey(SelectObjectBean selectObjectBean) {
        // Same rule as the base class: the key is mId, or an empty string for a null bean, so a
        // null bean never throws here.
        return selectObjectBean != null ? selectObjectBean.mId : "";
    }

    @Override
    protected List<ObjItemData> createItems(Context context, SelectObjectBean bean) {
        // Items come from the shared buildItems, ordered by the field layout when one is present.
        return buildItems(context, bean);
    }
}
