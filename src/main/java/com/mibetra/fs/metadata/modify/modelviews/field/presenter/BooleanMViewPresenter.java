/*
 * Renders boolean form fields with a read-only TextMView for display and a SwitchMView for
 * editing. On each edit-view update, the switch's checked state comes from the stored value or, in
 * the create scene, from the field default. After that, a change listener is attached that passes
 * the switch's remote-calculable to RemoteExpressionExecutor.calculate.
 */
package com.mibetra.fs.metadata.modify.modelviews.field.presenter;

import android.content.Context;
import android.widget.CompoundButton;

import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.formfields.BooleanFormField;
import com.mibetra.fs.metadata.modify.modelviews.field.SwitchMView;
import com.mibetra.fs.metadata.modify.modelviews.field.TextMView;
import com.mibetra.fs.metadata.modify.remote_calculate.RemoteExpressionExecutor;
import com.mibetra.fs.modelviews.ModelView;

public class BooleanMViewPresenter extends BaseFieldMViewPresenter {
    @Override
    public boolean accept(Object arg) {
        // Delegates to matches, so this presenter is chosen purely by the BOOLEAN field type.
        return matches((FormFieldViewArg) arg);
    }

    public boolean matches(FormFieldViewArg arg) {
        return arg != null && arg.formField != null && arg.formField.getFieldType() == FieldType.BOOLEAN;
    }

    @Override
    protected ModelView createInfoView(Context context, FormFieldViewArg arg) {
        return new TextMView(context);
    }

    @Override
    protected ModelView createEditView(Context context, FormFieldViewArg arg) {
        return new SwitchMView(context);
    }

    @Override
    protected void updateEditView(ModelView view, FormFieldViewArg arg) {
        if (view instanceof SwitchMView) {
            final SwitchMView switchView = (SwitchMView) view;
            final BooleanFormField field = arg.formField.to(BooleanFormField.class);
            // Only the exact strings "true" and "false" count as a stored value. Anything else,
            // such as "1" or "TRUE", falls through to the create-scene branch.
            if (arg.value != null && (arg.value.toString().equals("true") || arg.value.toString().equals("false"))) {
                switchView.setChecked(Boolean.valueOf(arg.value.toString()));
            } else if (arg.isCreateScene()) {
                // A null default leaves the switch unchecked. Outside the create scene, an
                // unrecognised value leaves the switch as it was.
                switchView.setChecked(field.getDefaultValue() == null ? false : field.getDefaultValue());
            }
            // Attached after the initial state is set, so setting that state does not go through
            // this new listener.
            switchView.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    RemoteExpressionExecutor.getInstance(switchView.getContext()).calculate(switchView.getRemoteCalculable());
                }
            });
        }
    }
}
