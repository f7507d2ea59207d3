/*
 * Common base for CRM model views. On top of ModelView it adds change listeners, an untyped tag
 * and a hint setter that runs on the UI thread, and it leaves title, hint and reset to subclasses.
 * A subclass calls notifyChanged when its value changes, and each registered OnChangeListener is
 * then called in the order it was added.
 */
package com.sybefen.plugin.crm.common_view.model_views.abstract_views;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mibetra.fs.modelviews.ModelView;

import java.util.ArrayList;
import java.util.List;

public abstract class CrmModelView extends ModelView implements ICrmModelView {

    protected List<ICrmModelView.OnChangeListener> changeListeners = new ArrayList<ICrmModelView.OnChangeListener>();

    public CrmModelView(Context context) {
        super(context);
        init();
    }

    public abstract void setTitle(String title);

    public abstract void setHint(String hint);

    public abstract void reset();

    @Override
    public void safeSetHint(final String hint) {
        // The hint is posted to the UI thread only when the context is an Activity; with any other
        // context the call does nothing.
        if (mContext instanceof Activity) {
            ((Activity) mContext).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    setHint(hint);
                }
            });
        }
    }

    @Override
    public void setTagNoCheckType(Object tag) {
        // Stores the tag as a plain Object with no type check, unlike a typed getTag.
        mTag = tag;
    }

    @Override
    public Object getTagNoCheckType() {
        return mTag;
    }

    @Override
    public void setIsShowDivider(boolean isShowDivider) {

    }

    @Override
    public View getDividerView() {
        return null;
    }

    @Override
    public void addOnChangeListener(ICrmModelView.OnChangeListener listener) {
        // Recreates the list if it was set to null. The same listener can be added twice, and it
        // is then called twice.
        if (changeListeners == null) {
            changeListeners = new ArrayList<>();
        }
        changeListeners.add(listener);
    }

    @Override
    public void removeAllChangeListeners() {
        if (changeListeners != null &&!changeListeners.isEmpty()){
            changeListeners.clear();
        }
    }

    protected void notifyChanged() {
        if (changeListeners != null && !changeListeners.isEmpty()) {
            for (ICrmModelView.OnChangeListener onChangeListener : changeListeners) {
                onChangeListener.onChanged();
            }
        }
    }
}
