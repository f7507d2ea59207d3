/*
 * Renders count-type fields, whose displayed number comes from CountManager results rather than
 * from typing. Each created edit view registers its own CountListener, scoped to this one field,
 * and that listener writes the first result into the view. Updates then bind the value view to
 * remote calculation through a text watcher. getFieldValue yields null instead of reading the
 * view.
 */
package com.mibetra.fs.metadata.modify.modelviews.field.presenter;

import android.content.Context;

import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.formfields.CountFormField;
import com.mibetra.fs.metadata.modify.count.CountListener;
import com.mibetra.fs.metadata.modify.count.CountManager;
import com.mibetra.fs.metadata.modify.count.CountResult;
import com.mibetra.fs.metadata.modify.modelviews.field.CountMView;
import com.mibetra.fs.metadata.modify.modelviews.field.TextMView;
import com.mibetra.fs.metadata.modify.remote_calculate.RemoteExpressionExecutor;
import com.mibetra.fs.modelviews.ModelView;

import java.util.Collections;
import java.util.List;

public class CountMViewPresenter extends BaseFieldMViewPresenter {
    @Override
    public boolean accept(Object arg) {
        return matches((FormFieldViewArg) arg);
    }

    @Override
    public Object getFieldValue(ModelView view, FormFieldViewArg arg) {
        // Returns null instead of reading the view's content, since the shown number is produced
        // by count results.
        return null;
    }

    @Override
    protected ModelView createInfoView(Context context, FormFieldViewArg arg) {
        return new TextMView(context);
    }

    public boolean matches(FormFieldViewArg arg) {
        return arg != null && arg.formField != null && arg.formField.getFieldType() == FieldType.COUNT;
    }

    @Override
    protected ModelView createEditView(Context context, FormFieldViewArg arg) {
        final CountMView countView = new CountMView(context);
        // Captures this countView, so each created edit view gets a separate listener tied to that
        // instance.
        CountListener countListener = new CountListener() {
            @Override
            public void onResultsChanged(List<CountResult> results) {
                // Shows only the first result, because the listener below is given a
                // single-element field list.
                countView.setValue((Object) results.get(0).value);
            }
        };
        // Narrows the listener to this field, converted to CountFormField, so results concern only
        // it.
        countListener.setFormFields(Collections.singletonList(arg.formField.to(CountFormField.class)));
        CountManager.getInstance(context).addListener(countListener);
        return countView;
    }

    @Override
    protected void updateEditView(ModelView view, FormFieldViewArg arg) {
        // The base update runs before the text watcher is bound.
        super.updateEditView(view, arg);
        if (view instanceof CountMView) {
            CountMView countView = (CountMView) view;
            RemoteExpressionExecutor.bindTextWatcher(countView.getRemoteCalculable(), countView.getValueView());
        }
    }
}
