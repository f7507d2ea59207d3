/*
 * Fallback text presenter that pairs a TextMView for display with an EditTextMView for editing.
 * Its matches accepts every argument, and subclasses such as CurrencyMViewPresenter narrow it.
 */
package com.mibetra.fs.metadata.modify.modelviews.field.presenter;

import android.content.Context;

import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.formfields.TextFormField;
import com.mibetra.fs.metadata.modify.modelviews.field.EditTextMView;
import com.mibetra.fs.metadata.modify.modelviews.field.TextMView;
import com.mibetra.fs.modelviews.ModelView;

public class DefaultFieldMViewPresenter extends BaseFieldMViewPresenter {

    @Override
    public boolean accept(Object arg) {
        return matches((FormFieldViewArg) arg);
    }

    public boolean matches(FormFieldViewArg arg) {
        // Returns true for any argument, null included. Only an overriding subclass restricts it.
        return true;
    }

    @Override
    protected ModelView createInfoView(Context context, FormFieldViewArg arg) {
        return new TextMView(context);
    }

    @Override
    protected ModelView createEditView(Context context, FormFieldViewArg arg) {
        return new EditTextMView(context);
    }

    @Override
    protected void updateEditView(ModelView view, FormFieldViewArg arg) {
        // Expects the EditTextMView produced by createEditView.
        EditTextMView editTextMView = (EditTextMView) view;
        // A present value wins. The default is used only when there is no value and the record is
        // being created.
        if (arg.value != null)
            editTextMView.setValue(arg.value);
        else {
            if (arg.isCreateScene()) {
                // Reads the default through TextFormField whatever the field's actual type.
                TextFormField textFormField = arg.formField.to(TextFormField.class);
                editTextMView.setContentText(textFormField.getDefaultValue());
            }
        }

    }
}
