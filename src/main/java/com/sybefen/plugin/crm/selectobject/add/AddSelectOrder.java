/*
 * Opens order creation through AddOrderController when an order is added from an object picker. It
 * passes object data extracted from the picker config plus a source object built from the object
 * being added for, with Order's type value as the request code.
 */
package com.sybefen.plugin.crm.selectobject.add;

import com.mibetra.fs.metadata.utils.OldCrmObjUtil;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;
import com.sybefen.plugin.crm.metadata.orderproduct.activity.AddOrderController;

public class AddSelectOrder extends BaseAddSelectObject {
    @Override
    public void defaultAddObject(BaseActivity activity, CrmObjectSelectConfig config) {
        super.defaultAddObject(activity, config);
        CrmSourceObject sourceObject = CrmSourceObject.addSelect(config.mForAddObject, config.mExtendBean);
        // The same argument order is used as in the customer flow: the activity twice, the
        // extracted data, the source object, false, then the request code.
        AddOrderController.startAddForResult(activity, activity, OldCrmObjUtil.extractObjectData(config), sourceObject, false, getObjectType().value);
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.Order;
    }
}
