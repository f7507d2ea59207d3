/*
 * Starts the bill creation screen when a bill is added from an object picker. The object the bill
 * is for and the extra config data go in as its source object, and Bill's type value is the
 * request code.
 */
package com.sybefen.plugin.crm.selectobject.add;

import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.bill.AddOrEditBillActivity;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditAct;

public class AddSelectBill extends BaseAddSelectObject {
    @Override
    public void defaultAddObject(BaseActivity activity, CrmObjectSelectConfig config) {
        super.defaultAddObject(activity, config);
        // The result returns to the activity's onActivityResult under Bill's type value, so no
        // other request code can be mistaken for it.
        activity.startActivityForResult(BaseUserDefinedAddOrEditAct.getAddIntentWithRO(activity,
                AddOrEditBillActivity.class, CrmSourceObject.addSelect(config.mForAddObject, config.mExtendBean)), getObjectType().value);
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.Bill;
    }
}
