/*
 * Launches the host's add screen with a source object. start builds a Bundle and lets the subclass
 * fill it from the context's object data. It then adds the back fill info and hands everything to
 * the host CRM interface.
 */
package com.sybefen.plugin.crm.metadata.addbridge.metaaddcrmobj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.mibetra.fs.metadata.actions.AddRelatedContext;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.mibetra.fs.pluginapi.crm.biz_api.IAddCrmObject;

public abstract class BaseAddOldObjAction implements IMetaAddObjAction {

    @Override
    public void start(Activity activity, AddRelatedContext context) {
        IAddCrmObject iAddCrmObject = HostInterfaceManager.getICrm();
        Bundle bundle = new Bundle();
        ObjectData review = context.getObjectData();
        // Subclasses only see a non-null record, which keeps the @NonNull contract on fillBundle;
        // without a record the bundle carries just the back fill entry.
        if (review != null) {
            fillBundle(bundle, review);
        }
        // This is stored even when getBackFillInfo returns null, so the key is present in every
        // bundle built here.
        bundle.putSerializable(sMetaBackFillKey, context.getBackFillInfo());
        iAddCrmObject.go2AddCrmObjectForResult(activity, context.getTargetApiName(), bundle, 412);
    }

    protected abstract void fillBundle(@NonNull Bundle bundle, @NonNull ObjectData review);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
