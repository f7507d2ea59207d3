/*
 * Abstract base for the confirm-delivery action; it takes a String argument and holds a
 * CustomerActionCallback, set through a chaining setter, for subclasses to use.
 */
package com.mibetra.fs.bpm.actions;

import android.app.Activity;

import com.mibetra.fs.metadata.actions.basic.ActivityAction;
import com.mibetra.fs.metadata.data.source.MetaDataSource;

/**
 * 确认下达
 */

public abstract class AbsConfirmDeliveryAction extends ActivityAction<String> {

    protected MetaDataSource.CustomerActionCallback customerActionCallback;

    public AbsConfirmDeliveryAction(Activity activity) {
        super(activity);
    }

    public AbsConfirmDeliveryAction setCustomerActionCallback(MetaDataSource.CustomerActionCallback callback) {
        this.customerActionCallback = callback;
        return this;
    }
}
