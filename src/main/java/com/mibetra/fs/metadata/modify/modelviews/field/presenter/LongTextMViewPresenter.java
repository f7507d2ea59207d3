/*
 * Presents long-text form fields by reusing the text presenter and switching its display and edit
 * views to multi-line content. The edit view also hides the keyboard and takes its maximum length
 * from the field definition.
 */
package com.mibetra.fs.metadata.modify.modelviews.field.presenter;

import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.formfields.LongTextFormField;
import com.mibetra.fs.metadata.modify.modelviews.field.EditTextMView;
import com.mibetra.fs.metadata.modify.modelviews.field.TextMView;
import com.mibetra.fs.modelviews.ModelView;

public class LongTextMViewPresenter extends TextMViewPresenter {

    @Override
    public boolean accept(Object arg) {
        // arg must be a FormFieldViewArg or the cast throws; a null passes the cast and
        // isDefaultField then rejects it.
        return isDefaultField((FormFieldViewArg) arg);
    }

    public boolean isDefaultField(FormFieldViewArg arg) {
        return arg != null && arg.formField != null && arg.formField.getFieldType() == FieldType.LONG_TEXT;
    }

    @Override
    protected void fillView(ModelView modelView, FormFieldViewArg arg) {
        // The parent fill runs first, and multi-line mode is set afterwards, only for text views;
        // other view types keep whatever the parent did.
        super.fillView(modelView, arg);
        if (modelView instanceof TextMView) {
            ((TextMView) modelView).setContentSingleLine(false);
        }
    }

    @Override
    protected void updateEditView(ModelView modelView, FormFieldViewArg arg) {
        super.updateEditView(modelView, arg);
        if (modelView instanceof EditTextMView) {
            // The form field is converted to its long-text form so that the configured maximum
            // length can be read and applied to the edit box.
            LongTextFormField field = arg.formField.to(LongTextFormField.class);
            ((EditTextMView) modelView).setContentSingleLine(false);
            ((EditTextMView) modelView).hideKeyboard();
            ((EditTextMView) modelView).setMaxLength(field.getMaxLength());
        }
    }
}
