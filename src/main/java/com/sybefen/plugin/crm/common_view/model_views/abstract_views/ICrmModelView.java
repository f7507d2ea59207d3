/*
 * Gives callers the underlying Android View, setters for the hint, an untyped tag and the divider,
 * change listeners, and a way to pass activity results and new intents on to the view.
 */
package com.sybefen.plugin.crm.common_view.model_views.abstract_views;

import android.content.Intent;
import android.view.View;

/**
 * What renderers and forms use of a CRM model view, whatever view class it is built on.
 */
public interface ICrmModelView {

    interface OnChangeListener {
        void onChanged();
    }

    View getView();

    void safeSetHint(String hint);

    void setTagNoCheckType(Object tag);

    Object getTagNoCheckType();

    void setIsShowDivider(boolean isShowDivider);

    View getDividerView();

    void addOnChangeListener(OnChangeListener listener);

    void removeAllChangeListeners();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}
