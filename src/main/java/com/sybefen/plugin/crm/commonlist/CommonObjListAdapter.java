/*
 * Adapter for lists whose items are already ListBean objects. buildBean returns each item as is,
 * so no object type is passed and the position is ignored. The view controller comes from the
 * static CrmConfig provider.
 */
package com.sybefen.plugin.crm.commonlist;

import android.content.Context;

import com.sybefen.plugin.crm.CrmConfig;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;

public class CommonObjListAdapter extends BaseObjListAdapter<ListBean> {
    public CommonObjListAdapter(Context context) {
        super(context, null);
    }

    public CommonObjListAdapter(Context context, boolean checkable, CheckedPicker<ListBean> picker) {
        super(context, null, checkable, picker);
    }

    @Override
    public ObjListViewController createViewController() {
        return CrmConfig.viewControllerProvider.getObjListViewController();
    }

    @Override
    protected ListBean buildBean(ServiceObjectType objectType, ListBean data, int position) {
        return data;
    }
}
