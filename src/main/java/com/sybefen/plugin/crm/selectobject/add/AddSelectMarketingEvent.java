/*
 * Opens the marketing event creation screen when one is added from an object picker. It uses the
 * object being added for and the extra config data as the source object, and MarketingEvent's type
 * value as the request code so its result can be recognized.
 */
package com.sybefen.plugin.crm.selectobject.add;

import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.marketingevent.AddOrEditMarketingEventAct;

public class AddSelectMarketingEvent extends BaseAddSelectObject {
    @Override
    public void defaultAddObject(BaseActivity activity, CrmObjectSelectConfig config) {
        super.defaultAddObject(activity, config);
        // The result returns to the activity under MarketingEvent's type value, keeping it apart
        // from other add flows.
        activity.startActivityForResult(BaseUserDefinedAddOrEditAct.getAddIntentWithRO(activity,
                AddOrEditMarketingEventAct.class, CrmSourceObject.addSelect(config.mForAddObject, config.mExtendBean)), getObjectType().value);
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.MarketingEvent;
    }
}
