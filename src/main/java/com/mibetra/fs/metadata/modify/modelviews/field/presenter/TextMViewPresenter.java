/*
 * Fills the editable text view for TEXT and AUTO_NUM fields with a default or stored value, then
 * hooks up remote calculation on focus and the field's length limit; display mode is left to
 * DefaultFieldMViewPresenter.
 */
package com.mibetra.fs.metadata.modify.modelviews.field.presenter;

import android.widget.EditText;

import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.formfields.TextFormField;
import com.mibetra.fs.metadata.modify.modelviews.field.EditTextMView;
import com.mibetra.fs.metadata.modify.remote_calculate.RemoteExpressionExecutor;
import com.mibetra.fs.modelviews.ModelView;

public class TextMViewPresenter extends DefaultFieldMViewPresenter {
    @Override
    public boolean accept(Object o) {
        return canAccept((FormFieldViewArg) o);
    }

    public boolean canAccept(FormFieldViewArg formFieldViewArg) {
        return formFieldViewArg != null && formFieldViewArg.formField != null &&
                (formFieldViewArg.formField.getFieldType() == FieldType.TEXT || formFieldViewArg.formField.getFieldType() == FieldType.AUTO_NUM);
    }

    @Override
    protected void updateEditView(ModelView view, FormFieldViewArg arg) {
        if (view instanceof EditTextMView) {
            TextFormField formField = arg.formField.to(TextFormField.class);
            EditTextMView editTextMView = (EditTextMView) view;
            // A default flagged as an expression is never written into the box, and a plain
            // default is written only when creating a record.
            if (!formField.defaultIsExpression()) {
                if (arg.isCreateScene()) {
                    editTextMView.setContentText(formField.getDefaultValue());
                }
            }
            // This runs after the default, so a stored value overrides it: a default of "N/A" with
            // a stored value of 42 shows "42".
            if (arg.value != null) {
                editTextMView.setContentText(arg.value.toString());
            }
            EditText editText = editTextMView.getEditText();
            RemoteExpressionExecutor.bindFocusListener(editTextMView.getRemoteCalculable(), editText);
            // The limit comes from the field definition and is applied on every update, whatever
            // text was set above.
            editTextMView.setMaxLength(formField.getMaxLength());

        }
    }
}
