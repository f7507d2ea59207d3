/*
 * Presenter that accepts any non-null arg that has a form field and shows it as a
 * RelatedTextMView.
 */
package com.mibetra.fs.metadata.detail.relatedlist.modelviews.presenter;

import android.content.Context;

import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.detail.relatedlist.modelviews.RelatedTextMView;
import com.mibetra.fs.modelviews.ModelView;

public class RelatedTextMViewPresenter extends BaseRelatedItemMViewPresenter {

    @Override
    public boolean accept(Object arg) {
        // The cast expects a FormFieldViewArg or null; an arg of any other type throws
        // ClassCastException.
        return isValid((FormFieldViewArg) arg);
    }

    public boolean isValid(FormFieldViewArg arg){
        return arg!=null &&  arg.formField!=null;
    }

    @Override
    public ModelView createItemView(Context context, FormFieldViewArg args) {
        return new RelatedTextMView(context);
    }
}
