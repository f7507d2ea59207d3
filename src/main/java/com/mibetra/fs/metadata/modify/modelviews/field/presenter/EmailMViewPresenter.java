/*
 * Renders EMAIL fields. In display mode, the address is shown as text, and a non-null value also
 * gets an email icon; a click on it calls SystemActionsUtils.sendMail with the clicked view's tag.
 * In edit mode, an EditTextMView is filled with the literal default in the create scene, or with
 * the stored value. It then gets an email input type and a focus-based remote-calculation binding.
 */
package com.mibetra.fs.metadata.modify.modelviews.field.presenter;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.formfields.EmailFormField;
import com.mibetra.fs.metadata.modify.modelviews.field.EditTextMView;
import com.mibetra.fs.metadata.modify.modelviews.field.TextMView;
import com.mibetra.fs.metadata.modify.remote_calculate.RemoteExpressionExecutor;
import com.mibetra.fs.modelviews.ModelView;
import com.lidroid.xutils.util.SystemActionsUtils;

public class EmailMViewPresenter extends BaseFieldMViewPresenter {

    @Override
    public boolean accept(Object arg) {
        return matches((FormFieldViewArg) arg);
    }

    public boolean matches(FormFieldViewArg arg) {
        return arg != null && arg.formField != null && arg.formField.getFieldType() == FieldType.EMAIL;
    }

    @Override
    protected ModelView createInfoView(Context context, FormFieldViewArg arg) {
        return new TextMView(context);
    }

    @Override
    protected ModelView createEditView(Context context, FormFieldViewArg arg) {
        return new EditTextMView(context);
    }

    /**
     * Replaces the base fillView entirely, without calling super.
     */
    @Override
    protected void fillView(final ModelView view, FormFieldViewArg arg) {
        if (view instanceof TextMView) {
            TextMView textMView = (TextMView) view;
            // A null value shows an empty string and adds no action icon.
            if (arg.value == null) {
                textMView.setContentText("");
            } else {
                textMView.setContentText(arg.value.toString());
                textMView.addActionImage(R.drawable.meta_email, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the address from the clicked view's tag rather than from
                        // arg.value. An empty tag string sends nothing.
                        if (!TextUtils.isEmpty(v.getTag().toString())) {
                            SystemActionsUtils.sendMail(view.getContext(), v.getTag().toString());
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void updateEditView(ModelView view, FormFieldViewArg arg) {
        if (view instanceof EditTextMView) {
            EditTextMView editTextMView = (EditTextMView) view;
            EmailFormField field = arg.formField.to(EmailFormField.class);
            // A default that is an expression is never written as literal text. A literal default
            // applies only in the create scene.
            if (!field.defaultIsExpression() && arg.isCreateScene()) {
                editTextMView.setContentText(field.getDefaultValue());
            }
            // Runs after the default is written, so an existing value replaces it.
            if (arg.value != null)
                editTextMView.setContentText(arg.value.toString());
            RemoteExpressionExecutor.bindFocusListener(editTextMView.getRemoteCalculable(), editTextMView.getEditText());

            // Combines the text class with the email-address variation, so Android offers an
            // email-oriented keyboard.
            editTextMView.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
    }
}
