/*
 * Opens the smart form list screen for the api name, target api name and target record id that the
 * context supplies. A null context is stored but nothing is started.
 */
package com.mibetra.fs.metadata.actions;

import android.content.Context;

import com.mibetra.fs.metadata.actions.basic.ContextAction;
import com.mibetra.fs.metadata.smartform.SmartFormListAct;

/**
 * @see SmartFormListAct#getIntent
 */
public class AddSmartFormAction extends ContextAction<IAddSmartFormContext> {

    public AddSmartFormAction(Context context) {
        super(context);
    }

    @Override
    public void execute(IAddSmartFormContext data) {
        this.data = data;
        // The context is assigned to data before this check, so a null context still replaces any
        // earlier one.
        if (data != null) {
            startActivity(SmartFormListAct.getIntent(getContext(), data.getApiNameSMF(), data.getTargetApiNameSMF(), data.getTargetObjectDataIDSMF()));
        }
    }
}
