/*
 * Fallback action that matches any context. It forwards whatever back fill data the context holds
 * to the host add screen, with the same request code as the source-object actions.
 */
package com.sybefen.plugin.crm.metadata.addbridge.metaaddcrmobj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mibetra.fs.metadata.actions.AddRelatedContext;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.mibetra.fs.pluginapi.crm.biz_api.IAddCrmObject;

public class DefaultMetaAdd implements IMetaAddObjAction {
    @Override
    public boolean accept(AddRelatedContext context) {
        return true;
    }

    @Override
    public void start(Activity activity, AddRelatedContext context) {
        IAddCrmObject iAddCrmObject = HostInterfaceManager.getICrm();
        Bundle bundle = new Bundle();
        // Unlike the base class, this reads the back fill record rather than the context's object
        // data.
        ObjectData review = context.getBackFillObjectData();
        if (review != null) {
            bundle.putSerializable(IMetaAddObjAction.sMetaBackFillObjectDataKey, review);
        }
        // Each entry is added only when present, so a context with neither value produces an empty
        // bundle and the key is absent rather than null.
        if (context.getBackFillInfo() != null) {
            bundle.putSerializable(sMetaBackFillKey, context.getBackFillInfo());
        }
        iAddCrmObject.go2AddCrmObjectForResult(activity, context.getTargetApiName(), bundle, 412);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
