/*
 * Renders DUPLICATE-type fields with a TextMView for display and a DuplicateSelectMView for
 * editing. Each edit update runs the base update first and then binds the view's value view to
 * remote calculation through a text watcher.
 */
package com.mibetra.fs.metadata.modify.modelviews.field.presenter;

import android.content.Context;

import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.modify.modelviews.field.DuplicateSelectMView;
import com.mibetra.fs.metadata.modify.modelviews.field.TextMView;
import com.mibetra.fs.metadata.modify.remote_calculate.RemoteExpressionExecutor;
import com.mibetra.fs.modelviews.ModelView;

public class DuplicateSelectedPresenter extends BaseFieldMViewPresenter {

    @Override
    public boolean accept(Object arg) {
        return matches((FormFieldViewArg) arg);
    }

    public boolean matches(FormFieldViewArg arg) {
        return arg != null && arg.formField != null && arg.formField.getFieldType() == FieldType.DUPLICATE;
    }

    @Override
    protected ModelView createInfoView(Context context, FormFieldViewArg arg) {
        return new TextMView(context);
    }

    @Override
    protected ModelView createEditView(Context context, FormFieldViewArg arg) {
        return new DuplicateSelectMView(context);
    }

    @Override
    protected void updateEditView(ModelView view, FormFieldViewArg arg) {
        // Runs before the cast and the watcher binding below.
        super.updateEditView(view, arg);
        // Relies on the view being the DuplicateSelectMView from createEditView.
        DuplicateSelectMView duplicateSelectMView = (DuplicateSelectMView) view;
        RemoteExpressionExecutor.bindTextWatcher(duplicateSelectMView.getRemoteCalculable(), duplicateSelectMView.getValueView());
    }
}
