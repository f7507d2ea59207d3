/*
 * Abstract base for the convert action; it takes a String argument and holds a
 * CustomerActionCallback, set through a chaining setter, for subclasses to use.
 */
package com.mibetra.fs.bpm.actions;

import android.app.Activity;

import com.mibetra.fs.metadata.actions.basic.ActivityAction;
import com.mibetra.fs.metadata.data.source.MetaDataSource;

/**
 * 转化
 */

public abstract class AbsClueTransformAction extends ActivityAction<String> {

    protected MetaDataSource.CustomerActionCallback customerActionCallback;

    public AbsClueTransformAction(Activity activity) {
        super(activity);
    }

    public AbsClueTransformAction setCustomerActionCallback(MetaDataSource.CustomerActionCallback callback) {
        this.customerActionCallback = callback;
        return this;
    }
}
