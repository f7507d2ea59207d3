/*
 * Fallback presenter that accepts every argument and renders it with the default text field view,
 * binding through the base class.
 */
package com.mibetra.fs.metadata.list.modelviews.field.presenter;

import android.content.Context;

import com.mibetra.fs.metadata.list.modelviews.ListItemFieldArg;
import com.mibetra.fs.metadata.list.modelviews.field.ListItemTextFieldMView;
import com.mibetra.fs.modelviews.ModelView;

/**
 *
 * 绑定的是默认的列表文字布局
 */

public class TextListFieldMViewPresenter extends BaseListFieldModelViewPresenter {
    @Override
    public boolean accept(Object arg) {
        return isTextItem((ListItemFieldArg) arg);
    }

    @Override
    protected ModelView createView(final Context context, final ListItemFieldArg datum) {
        return new ListItemTextFieldMView(context);
    }

    /**
     * Returns true for any input, null included; no property of the field is checked.
     */
    public boolean isTextItem(final ListItemFieldArg listItemFieldArg) {
        return true;
    }

}
