/*
 * Opens the opportunity creation screen when one is added from an object picker. The object being
 * added for and the extra config data form the source object, and Opportunity's type value is the
 * request code for matching the result.
 */
package com.sybefen.plugin.crm.selectobject.add;

import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.opportunity.AddOrEditOpportunityWithCheckAct;

public class AddSelectOpportunity extends BaseAddSelectObject {
    @Override
    public void defaultAddObject(BaseActivity activity, CrmObjectSelectConfig config) {
        super.defaultAddObject(activity, config);
        // This uses AddOrEditOpportunityWithCheckAct as the target screen, with the same generic
        // add intent builder as the other helpers.
        activity.startActivityForResult(BaseUserDefinedAddOrEditAct.getAddIntentWithRO(activity,
                AddOrEditOpportunityWithCheckAct.class, CrmSourceObject.addSelect(config.mForAddObject, config.mExtendBean)), getObjectType().value);
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.Opportunity;
    }
}
