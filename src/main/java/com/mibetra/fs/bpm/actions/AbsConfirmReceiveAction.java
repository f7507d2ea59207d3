/*
 * Abstract base for the confirm-receive action; it takes a String argument and holds a
 * CustomerActionCallback, set through a chaining setter, for subclasses to use.
 */
package com.mibetra.fs.bpm.actions;

import android.app.Activity;

import com.mibetra.fs.metadata.actions.basic.ActivityAction;
import com.mibetra.fs.metadata.data.source.MetaDataSource;

/**
 * 确认接收
 */

public abstract class AbsConfirmReceiveAction extends ActivityAction<String> {

    protected MetaDataSource.CustomerActionCallback customerActionCallback;

    public AbsConfirmReceiveAction(Activity activity) {
        super(activity);
    }

    public AbsConfirmReceiveAction setCustomerActionCallback(MetaDataSource.CustomerActionCallback callback) {
        this.customerActionCallback = callback;
        return this;
    }
}
