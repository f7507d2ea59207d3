/*
 * Field view whose title, hint and reset handlers do nothing, which creates no view of its own,
 * and whose isEmpty always reports true.
 */
package com.sybefen.plugin.crm.common_view.model_views.abstract_views;

import android.content.Context;
import android.view.View;

public class ExpandModelView extends CustomFieldModelView{
    public ExpandModelView(Context context) {
        super(context);
    }
    /**
     * Stores the given view as mRootView, so addIInterceptTouchListener can register on it when it
     * is an InterceptTouchRootView.
     */
    public ExpandModelView(Context context, View rootView) {
        super(context);
        this.mRootView = rootView;
    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setHint(String hint) {

    }

    @Override
    public void reset() {

    }

    public View onCreateView(Context context) {
        return null;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }
}
