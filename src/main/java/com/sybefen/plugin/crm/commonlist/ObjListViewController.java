/*
 * Model view controller for ListBean items, whose ID provider keys each bean by its objectType
 * value as a string.
 */
package com.sybefen.plugin.crm.commonlist;

import com.sybefen.plugin.crm.common_view.model_views.basic.CustomModelViewController;
import com.sybefen.plugin.crm.common_view.model_views.basic.IArgIdProvider;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;

public class ObjListViewController extends CustomModelViewController<ListBean, Object> {
    public ObjListViewController() {
        super(new IArgIdProvider() {
            @Override
            public String getId(Object o) {
                return getArgId((ListBean) o);
            }

            public String getArgId(final ListBean listBean) {
                // A null objectType gives the empty string; otherwise the value is turned into a
                // string by concatenation.
                return listBean.objectType == null ? "" : listBean.objectType.value + "";
            }
        });
    }
}
