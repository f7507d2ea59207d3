/*
 * Renders currency fields. It reuses DefaultFieldMViewPresenter's TextMView for display and an
 * EditTextMView for editing. The edit field receives a BalanceTextWatcher, decimal and
 * integer-digit limits from the field metadata, a filter that forbids "+", and a focus-based
 * remote-calculation binding. When read back, the inherited value is converted to text and passed
 * through MetaDataUtils.stripNonNumeric.
 */
package com.mibetra.fs.metadata.modify.modelviews.field.presenter;

import android.content.Context;
import android.widget.EditText;

import com.afollestad.materialdialogs.BalanceTextWatcher;
import com.afollestad.materialdialogs.util.EditInputUtils;
import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.formfields.CurrencyFormField;
import com.mibetra.fs.metadata.modify.modelviews.field.EditTextMView;
import com.mibetra.fs.metadata.modify.remote_calculate.RemoteExpressionExecutor;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.modelviews.ModelView;
import com.sybefen.fscommon.inputformat.ForbidCharInputFilter;

import java.util.Collections;

public class CurrencyMViewPresenter extends DefaultFieldMViewPresenter {

    @Override
    public boolean accept(Object arg) {
        return matches((FormFieldViewArg) arg);
    }

    @Override
    public boolean matches(FormFieldViewArg arg) {
        return arg != null && arg.formField != null && arg.formField.getFieldType() == FieldType.CURRENCY;
    }


    @Override
    protected ModelView createEditView(Context context, FormFieldViewArg arg) {
        return new EditTextMView(context);
    }

    @Override
    public Object getFieldValue(ModelView view, FormFieldViewArg arg) {
        // Works on the string form of whatever the inherited getFieldValue returns, before
        // stripping it to its numeric content.
        String value = super.getFieldValue(view, arg).toString();
        return MetaDataUtils.stripNonNumeric(value);
    }

    @Override
    protected void updateEditView(ModelView view, FormFieldViewArg arg) {
        // Replaces the default presenter's update entirely, without calling super, so it sets the
        // content text itself.
        if (view instanceof EditTextMView) {
            EditTextMView editTextMView = (EditTextMView) view;
            CurrencyFormField field = arg.formField.to(CurrencyFormField.class);
            EditText editText = editTextMView.getEditText();
            editText.addTextChangedListener(new BalanceTextWatcher(editText));
            // A default that is an expression is never written as literal text. A literal default
            // applies only in the create scene.
            if (!field.defaultIsExpression() && arg.isCreateScene()) {
                editTextMView.setContentText(field.getDefaultValue());
            }
            // Runs after the default is written, so an existing value replaces it.
            if (arg.value != null)
                editTextMView.setContentText(arg.value.toString());
            // Remote calculation is tied to this EditText through a focus listener rather than a
            // text watcher.
            RemoteExpressionExecutor.bindFocusListener(editTextMView.getRemoteCalculable(), editText);
            // Input limits are applied after the content text has been set, with the decimal
            // places taken from the field.
            EditInputUtils.setOptionalSignedDecimalInput(editText, field.getDecimalPlaces(), true);

            // The maximum integer digits come from the field's length setting.
            EditInputUtils.setMaxIntegerDigits(editText, field.getLength());
            // Adds a filter forbidding "+" on top of the limits set above.
            EditInputUtils.addFilter(editText, new ForbidCharInputFilter(Collections.singletonList("+")));
        }
    }
}
