/*
 * Opens the AddOrEditLeadsAct creation screen when a SalesClue object is added from a picker. The
 * object being added for and the extra config data are its source object, and SalesClue's type
 * value is the request code.
 */
package com.sybefen.plugin.crm.selectobject.add;

import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.leads.AddOrEditLeadsAct;

public class AddSelectSalesClue extends BaseAddSelectObject {
    @Override
    public void defaultAddObject(BaseActivity activity, CrmObjectSelectConfig config) {
        super.defaultAddObject(activity, config);
        // The result returns to the activity under SalesClue's type value, separate from other add
        // flows.
        activity.startActivityForResult(BaseUserDefinedAddOrEditAct.getAddIntentWithRO(activity,
                AddOrEditLeadsAct.class, CrmSourceObject.addSelect(config.mForAddObject, config.mExtendBean)), getObjectType().value);

    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.SalesClue;
    }
}
