/*
 * Opens the tabbed return order creation screen when a return order is added from an object
 * picker. The object being added for and the extra config data are its source object, and
 * ReturnOrder's type value is the request code.
 */
package com.sybefen.plugin.crm.selectobject.add;

import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;
import com.sybefen.plugin.crm.custom_field.framework.BaseTabUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.returnorder.AddOrEditReturnOrderTabAct;

public class AddSelectReturnOrder extends BaseAddSelectObject {
    @Override
    public void defaultAddObject(BaseActivity activity, CrmObjectSelectConfig config) {
        super.defaultAddObject(activity, config);
        // The intent comes from the tabbed screen's builder, BaseTabUserDefinedAddOrEditAct, not
        // the plain one used by the other helpers.
        activity.startActivityForResult(BaseTabUserDefinedAddOrEditAct.getAddIntentWithRO(activity,
                AddOrEditReturnOrderTabAct.class, CrmSourceObject.addSelect(config.mForAddObject, config.mExtendBean)), getObjectType().value);
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.ReturnOrder;
    }
}
