/*
 * List adapter for SelectObjectBean rows. It passes the service type converted from the config's
 * core type and a CheckedPicker to the base adapter. The CheckedPicker takes pick state from the
 * shared CrmMultiObjectPicker and single-choice mode from the config. The row view controller
 * comes from CrmConfig's provider.
 */
package com.sybefen.plugin.crm.selectobject.adapter;

import android.content.Context;

import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.controller.CrmMultiObjectPicker;
import com.sybefen.plugin.crm.CrmConfig;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commonlist.BaseObjListAdapter;
import com.sybefen.plugin.crm.commonlist.ObjListViewController;

public class SelectObjectAdapter extends BaseObjListAdapter<SelectObjectBean> {

    public SelectObjectAdapter(Context context, final CrmObjectSelectConfig config, final CrmMultiObjectPicker picker) {
        super(context, ServiceObjectType.valueOfCore(config.mSelectObjectType), true, new CheckedPicker() {
            @Override
            public boolean isPicked(Object caseObj) {
                // Items must be SelectObjectBean, or the cast throws ClassCastException.
                return isPickedItem((SelectObjectBean) caseObj);
            }

            public boolean isPickedItem(SelectObjectBean sob) {
                return picker.isPicked(sob);
            }

            @Override
            public boolean onlyChooseOne() {
                // Read from config on each call rather than copied at construction.
                return config.mOnlyChooseOne;
            }
        });
    }

    @Override
    public ObjListViewController createViewController() {
        return CrmConfig.viewControllerProvider.getSelectObjectViewController();
    }

}
