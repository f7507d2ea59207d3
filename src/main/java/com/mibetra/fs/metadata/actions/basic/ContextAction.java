/*
 * Wraps an Activity passed to the constructor in a MultiContext that setContext can later replace.
 * Any non-Activity context leaves it null.
 */
package com.mibetra.fs.metadata.actions.basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import com.mibetra.fs.modelviews.MultiContext;

/**
 * 让行为持有Activity
 */
public abstract class ContextAction<T> extends BaseAction<T> {
    protected MultiContext multiContext;

    public ContextAction(Context context) {
        if (context instanceof Activity) {
            multiContext = new MultiContext((Activity) context);
        }
    }

    protected void startActivity(Intent intent) {
        // The start is skipped silently when no MultiContext exists.
        if (multiContext != null) {
            multiContext.startActivity(intent);
        }
    }

    @CallSuper
    public void setContext(@NonNull MultiContext context) {
        multiContext = context;
    }

    /**
     * 获取当前Action的Context(Activity|Fragment)
     */
    public Context getContext() {
        // Requires a MultiContext, either from an Activity constructor argument or from
        // setContext, because multiContext is dereferenced without a check.
        return multiContext.getContext();
    }
}
