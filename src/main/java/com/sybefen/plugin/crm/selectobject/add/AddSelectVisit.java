/*
 * Opens the visit add page when the user adds an object from a selection list, passing the
 * config's target object and extension bean as the source, and uses the visit type's value as the
 * request code.
 */
package com.sybefen.plugin.crm.selectobject.add;

import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.visit.AddOrEditVisitAct;

/**
 * Only the launch step differs from the base class; result handling and the title button come from
 * BaseAddSelectObject.
 */
public class AddSelectVisit extends BaseAddSelectObject {
    @Override
    public void defaultAddObject(BaseActivity activity, CrmObjectSelectConfig config) {
        // The super call stores the activity and config so that handleAddResponse can use them
        // when the result comes back.
        super.defaultAddObject(activity, config);
        activity.startActivityForResult(BaseUserDefinedAddOrEditAct.getAddIntentWithRO
                        (activity, AddOrEditVisitAct.class,
                                CrmSourceObject.addSelect(config.mForAddObject,
                                        config.mExtendBean)),
                getObjectType().value);
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.Visit;
    }
}
