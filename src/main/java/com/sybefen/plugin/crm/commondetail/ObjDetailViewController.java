/*
 * Model view controller keyed by detail object type: a bean's id is its object type value as text,
 * or an empty string when the type is null.
 */
package com.sybefen.plugin.crm.commondetail;

import com.sybefen.plugin.crm.common_view.model_views.basic.CustomModelViewController;
import com.sybefen.plugin.crm.common_view.model_views.basic.IArgIdProvider;
import com.sybefen.plugin.crm.commondetail.beans.DetailBean;

public class ObjDetailViewController extends CustomModelViewController<DetailBean, Object> {
    public ObjDetailViewController() {
        super(new IArgIdProvider() {
            @Override
            public String getId(Object arg) {
                // The cast assumes every argument is a DetailBean.
                return objectTypeId((DetailBean) arg);
            }

            public String objectTypeId(DetailBean object) {
                return object.objectType == null ? "" : object.objectType.value + "";
            }
        });
    }
}
