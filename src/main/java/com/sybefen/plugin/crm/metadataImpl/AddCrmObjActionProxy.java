/*
 * Bridges the metadata add-object action to whichever IMetaAddObjAction MetaAddCrmObjCenter finds
 * for the given context. It forwards later activity results to that delegate and broadcasts a
 * MetaDataAddEvent whenever a result comes back OK.
 */
package com.sybefen.plugin.crm.metadataImpl;

import android.app.Activity;
import android.content.Intent;

import com.mibetra.fs.metadata.actions.AbsMetaAddCrmObjAction;
import com.mibetra.fs.metadata.actions.AddRelatedContext;
import com.mibetra.fs.metadata.events.MetaDataAddEvent;
import com.sybefen.plugin.crm.metadata.addbridge.metaaddcrmobj.IMetaAddObjAction;
import com.sybefen.plugin.crm.metadata.addbridge.metaaddcrmobj.MetaAddCrmObjCenter;

import de.greenrobot.event.core.PublisherEvent;

public class AddCrmObjActionProxy extends AbsMetaAddCrmObjAction {
    private IMetaAddObjAction addObjAction;
    public AddCrmObjActionProxy(Activity context) {
        super(context);
    }


    @Override
    public void execute(AddRelatedContext context) {
        // The delegate is kept in a field because onActivityResult needs it later; when none
        // matches, nothing is pushed or started.
        addObjAction = MetaAddCrmObjCenter.findAction(context);
        if (addObjAction != null) {
            pushToStack();
            addObjAction.start(this.getActivity(), context);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (addObjAction != null) {
            addObjAction.onActivityResult(requestCode, resultCode, data);
        }
        // Posted for any OK result, even when no delegate was found, and the event carries null.
        if (Activity.RESULT_OK == resultCode) {
            PublisherEvent.post(new MetaDataAddEvent(null));
        }
    }
}
