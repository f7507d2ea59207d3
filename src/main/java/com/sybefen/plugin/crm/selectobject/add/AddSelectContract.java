/*
 * Opens the contract creation screen when a contract is added from an object picker. The object
 * being added for and the extra config data are wrapped into a source object, and Contract's type
 * value is the request code.
 */
package com.sybefen.plugin.crm.selectobject.add;

import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.contract.AddOrEditContractActivity;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditAct;

public class AddSelectContract extends BaseAddSelectObject {
    @Override
    public void defaultAddObject(BaseActivity activity, CrmObjectSelectConfig config) {
        super.defaultAddObject(activity, config);
        // Contract's type value tags the result, so the activity can tell this creation apart from
        // other picker results.
        activity.startActivityForResult(BaseUserDefinedAddOrEditAct.getAddIntentWithRO(activity,
                AddOrEditContractActivity.class, CrmSourceObject.addSelect(config.mForAddObject, config.mExtendBean)), getObjectType().value);
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.Contract;
    }
}
