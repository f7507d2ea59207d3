/*
 * Base for group field model views that adds helpers to show or hide a loading indicator through
 * the hosting Context, but only when that Context implements ILoadingView.
 */
package com.mibetra.fs.metadata.detail.groupfield.base;

import android.content.Context;
import android.support.annotation.NonNull;

import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.metadata.detail.groupfield.IGroupFieldMView;
import com.mibetra.fs.modelviews.ModelView;

public abstract class BaseGroupFieldMView extends ModelView implements IGroupFieldMView {

    public BaseGroupFieldMView(@NonNull Context context) {
        super(context);
    }

    /**
     * When the Context is not an ILoadingView, the call does nothing, so subclasses can call it
     * under any host. dismissLoadingView follows the same rule.
     */
    protected void showLoadingView() {
        Context context = getContext();
        if (context != null && context instanceof ILoadingView) {
            ((ILoadingView) context).showLoading();
        }
    }

    protected void dismissLoadingView() {
        Context context = getContext();
        if (context != null && context instanceof ILoadingView) {
            ((ILoadingView) context).dismissLoading();
        }
    }

}
