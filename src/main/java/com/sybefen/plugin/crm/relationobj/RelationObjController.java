/*
 * Model-view controller for relation-object rows. Its id provider keys each RelationObjBean by its
 * objectWithFunc type written as a string: type 5 gives "5", and a null bean gives the empty
 * string.
 */
package com.sybefen.plugin.crm.relationobj;

import com.sybefen.plugin.crm.common_view.model_views.basic.CustomModelViewController;
import com.sybefen.plugin.crm.common_view.model_views.basic.IArgIdProvider;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;

public class RelationObjController extends CustomModelViewController<RelationObjBean, Object> {
    public RelationObjController() {
        super(new IArgIdProvider() {
            @Override
            public String getId(Object o) {
                RelationObjBean bean = (RelationObjBean) o;
                return getTypeId(bean);
            }

            public String getTypeId(RelationObjBean o) {
                return o == null ? "" : "" + o.objectWithFunc.type;
            }
        });
    }
}
