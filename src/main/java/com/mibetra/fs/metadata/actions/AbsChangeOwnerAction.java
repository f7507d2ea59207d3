/*
 * Base for actions that change a record's owner. It holds the current owner id and a
 * ChangeOwnerCallBack, both set through chainable setters, which subclasses use to preselect the
 * owner and report the outcome.
 */
package com.mibetra.fs.metadata.actions;

import android.app.Activity;

import com.mibetra.fs.metadata.actions.basic.ActivityAction;

public abstract class AbsChangeOwnerAction<T extends LoadingContext> extends ActivityAction<T> {
    /**
     * Request code for the type-and-permission screen that MetaChangeOwnerAction opens after its
     * picker, which uses 1001.
     */
    protected final int memberTypeRequestCode = 1002;

    protected String ownerId;
    protected ChangeOwnerCallBack callback;

    public AbsChangeOwnerAction(Activity activity) {
        super(activity);
    }

    public AbsChangeOwnerAction setOwnerId(String ownerId) {
        this.ownerId = ownerId;
        return this;
    }

    public AbsChangeOwnerAction setCallback(ChangeOwnerCallBack callback) {
        this.callback = callback;
        return this;
    }

    /**
     * MetaChangeOwnerAction calls onSuccess with the new owner's id as text.
     */
    public interface ChangeOwnerCallBack {
        void onSuccess(String name);

        void onFailure(String message);
    }
}
