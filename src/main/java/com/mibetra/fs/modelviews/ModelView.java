/*
 * Base for a lazily built view holder that also receives activity results. mRootView is built at
 * most once, and mArg and mTag are free slots for callers. The MultiContext either comes from a
 * parent group or is derived from an Activity context. Result starts are recorded in
 * ActivityCallBackSender before launch. The state and result hooks do nothing by default.
 */
package com.mibetra.fs.modelviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Presents one piece of a page. The view is built once, by {@link #onCreateView(Context)} on the
 * first {@link #init()}; the arg is what the view shows. Activities started through
 * {@link #startActivityForResult(Intent, int)} report back to {@link #onActivityResult}, through
 * the page's {@link MultiContext}.
 */
public abstract class ModelView implements IModelView, IActivityCallBack {
    protected Context mContext;
    protected MultiContext mMultiContext;
    protected View mRootView;
    protected Object mArg;
    protected Object mTag;
    private ModelViewGroup parentModelView;
    private boolean creating;

    public ModelView(Context context) {
        mContext = context;
    }

    @Override
    public void init() {
        // The creating flag stops re-entry while onCreateView runs; e.g. onCreateView calling
        // getView gets null instead of recursing.
        if (mRootView != null || creating) {
            return;
        }
        creating = true;
        try {
            mRootView = onCreateView(mContext);
        } finally {
            // The flag is reset in finally, so if onCreateView throws, a later init tries again.
            creating = false;
        }
    }

    protected abstract View onCreateView(Context context);

    @Override
    public View getView() {
        if (mRootView == null) {
            init();
        }
        return mRootView;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The group this view was last rendered into, or null.
     */
    public ModelViewGroup getParentModelView() {
        return parentModelView;
    }

    void setParentModelView(ModelViewGroup parent) {
        parentModelView = parent;
    }

    public void setMultiContext(@NonNull MultiContext multiContext) {
        mMultiContext = multiContext;
    }

    public MultiContext getMultiContext() {
        // A MultiContext is only derived when the context is an Activity; otherwise it stays null
        // until setMultiContext, and startActivity falls back to the plain context.
        if (mMultiContext == null && mContext instanceof Activity) {
            mMultiContext = new MultiContext((Activity) mContext);
        }
        return mMultiContext;
    }

    public Object getArg() {
        return mArg;
    }

    public void setArg(Object arg) {
        mArg = arg;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    /**
     * Subclasses override this to mark a view that holds no value; getResultListNotEmpty skips
     * views that return true.
     */
    public boolean isEmpty() {
        return false;
    }

    public void startActivity(Intent intent) {
        MultiContext multiContext = getMultiContext();
        if (multiContext != null) {
            multiContext.startActivity(intent);
        } else {
            mContext.startActivity(intent);
        }
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        // With a null MultiContext the sender returns at once, so no activity starts and nothing
        // is recorded.
        ActivityCallBackSender.getInstance().startActivityForResult(getMultiContext(), this, intent, requestCode);
    }

    /**
     * Call before starting an activity through another object (a picker service, a starter) so
     * that its result comes back to {@link #onActivityResult}.
     */
    protected void tickBeforeStartActByInterface() {
        ActivityCallBackSender.getInstance().addStartActivityToStack(getMultiContext(), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    public Bundle assembleInstanceState() {
        // Returns a fresh Bundle so subclasses such as ModelViewGroup can add to super's result.
        return new Bundle();
    }

    public void restoreInstanceState(@Nullable Bundle instanceState) {
    }
}
