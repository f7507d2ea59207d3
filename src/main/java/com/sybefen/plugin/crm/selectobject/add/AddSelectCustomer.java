/*
 * Opens customer creation through AddCustomerController when a customer is added from an object
 * picker. It passes object data extracted from the picker config plus a source object built from
 * the object being added for, with Customer's type value as the request code.
 */
package com.sybefen.plugin.crm.selectobject.add;

import com.mibetra.fs.metadata.utils.OldCrmObjUtil;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;
import com.sybefen.plugin.crm.metadata.customer.AddCustomerController;

public class AddSelectCustomer extends BaseAddSelectObject {
    @Override
    public void defaultAddObject(BaseActivity activity, CrmObjectSelectConfig config) {
        super.defaultAddObject(activity, config);
        CrmSourceObject sourceObject = CrmSourceObject.addSelect(config.mForAddObject, config.mExtendBean);
        // The activity is passed twice, and the extracted config data supplies the initial object
        // data for the new customer.
        AddCustomerController.startAddCustomerFromData(activity, activity, OldCrmObjUtil.extractObjectData(config), sourceObject, false, getObjectType().value);
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.Customer;
    }
}
