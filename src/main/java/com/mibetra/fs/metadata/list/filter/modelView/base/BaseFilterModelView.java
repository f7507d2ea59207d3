/*
 * Base for filter views: showLoading, dismissLoading and showInput forward to the hosting context
 * when it implements ILoadingView, and otherwise do nothing.
 */
package com.mibetra.fs.metadata.list.filter.modelView.base;

import android.content.Context;
import android.support.annotation.NonNull;

import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.modelviews.ModelView;

public abstract class BaseFilterModelView extends ModelView {

    public BaseFilterModelView(@NonNull Context context) {
        super(context);
    }

    protected void showLoading() {
        Context context = getContext();
        // If the context is a plain Context that does not implement ILoadingView, the call is
        // skipped without error.
        if (context != null && context instanceof ILoadingView) {
            ((ILoadingView) context).showLoading();
        }
    }

    protected void dismissLoading() {
        Context context = getContext();
        if (context != null && context instanceof ILoadingView) {
            ((ILoadingView) context).dismissLoading();
        }
    }

    protected void showInput() {
        Context context = getContext();
        if (context != null && context instanceof ILoadingView) {
            ((ILoadingView) context).showInput();
        }
    }
}
