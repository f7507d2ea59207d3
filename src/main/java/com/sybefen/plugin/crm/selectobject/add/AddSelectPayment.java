/*
 * Opens the payment creation screen when a payment is added from an object picker. The object
 * being added for and the extra config data form its source object, and Payment's type value is
 * the request code.
 */
package com.sybefen.plugin.crm.selectobject.add;

import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.payment.AddOrEditPaymentAct;

public class AddSelectPayment extends BaseAddSelectObject {
    @Override
    public void defaultAddObject(BaseActivity activity, CrmObjectSelectConfig config) {
        super.defaultAddObject(activity, config);
        // The result returns to the activity under Payment's type value, separate from other add
        // flows.
        activity.startActivityForResult(BaseUserDefinedAddOrEditAct.getAddIntentWithRO(activity,
                AddOrEditPaymentAct.class, CrmSourceObject.addSelect(config.mForAddObject, config.mExtendBean)), getObjectType().value);
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.Payment;
    }
}
