/*
 * Renders FORMULA fields, whose shown value is never read back, because getFieldValue returns
 * null. Editing uses a FormulaMView that allows multi-line content. After the base update, its
 * value view is bound to remote calculation through a text watcher.
 */
package com.mibetra.fs.metadata.modify.modelviews.field.presenter;

import android.content.Context;

import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.modify.modelviews.field.FormulaMView;
import com.mibetra.fs.metadata.modify.modelviews.field.TextMView;
import com.mibetra.fs.metadata.modify.remote_calculate.RemoteExpressionExecutor;
import com.mibetra.fs.modelviews.ModelView;

public class FormulaMViewPresenter extends BaseFieldMViewPresenter {


    @Override
    public boolean accept(Object arg) {
        return matches((FormFieldViewArg) arg);
    }

    public boolean matches(FormFieldViewArg arg) {
        return arg != null && arg.formField != null && arg.formField.getFieldType() == FieldType.FORMULA;
    }

    @Override
    public Object getFieldValue(ModelView view, FormFieldViewArg arg) {
        // Returns null instead of reading the view's text.
        return null;
    }

    @Override
    protected ModelView createInfoView(Context context, FormFieldViewArg arg) {
        return new TextMView(context);
    }

    @Override
    protected ModelView createEditView(Context context, FormFieldViewArg arg) {
        return new FormulaMView(context);
    }

    @Override
    protected void updateEditView(ModelView view, FormFieldViewArg arg) {
        // The base update runs before the formula-specific settings below.
        super.updateEditView(view, arg);
        if (view instanceof FormulaMView) {
            FormulaMView formulaMView = (FormulaMView) view;
            // Lets the content span several lines instead of being kept to one.
            formulaMView.setContentSingleLine(false);
            RemoteExpressionExecutor.bindTextWatcher(formulaMView.getRemoteCalculable(), formulaMView.getValueView());
        }
    }
}
