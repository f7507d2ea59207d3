/*
 * Abstract base for the clue follow-up-and-close action; it takes an IBpmClueContext and holds a
 * CustomerActionCallback, set through a chaining setter, for subclasses to use.
 */
package com.mibetra.fs.bpm.actions;

import android.app.Activity;

import com.mibetra.fs.metadata.actions.basic.ActivityAction;
import com.mibetra.fs.metadata.data.source.MetaDataSource;

/**
 * 线索跟进并关闭
 */

public abstract class AbsClueFollowCloseAction extends ActivityAction<IBpmClueContext> {

    protected MetaDataSource.CustomerActionCallback customerActionCallback;

    public AbsClueFollowCloseAction(Activity activity) {
        super(activity);
    }

    public AbsClueFollowCloseAction setCustomerActionCallback(MetaDataSource.CustomerActionCallback callback) {
        this.customerActionCallback = callback;
        return this;
    }
}
