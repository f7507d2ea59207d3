/*
 * Common base for this package's item presenters: fixes the data type to ObjItemData and returns
 * null as the result extracted from any view.
 */
package com.sybefen.plugin.crm.commonitems.viewpresenters;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.basic.ModelViewPresenter;
import com.sybefen.plugin.crm.commonitems.beans.ObjItemData;

public abstract class BaseObjItemViewPresenter extends ModelViewPresenter<ObjItemData, Object> {
    @Override
    protected Object extractResult(CrmModelView crmModelView, ObjItemData data) {
        return null;
    }
}
