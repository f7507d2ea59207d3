/*
 * Renders employee fields. It also claims the fields named created_by and last_modified_by by
 * name, whatever their type. Editing uses a SelectContactsMView built with the constant 1 and the
 * field's single-selection flag. In the create scene, an owner-like field is pre-filled with the
 * current user's id before the base update, after which the value view is bound to remote
 * calculation. In display mode, a value holding exactly one positive id shows an icon and opens
 * that user's page through Shell.
 */
package com.mibetra.fs.metadata.modify.modelviews.field.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.metadata.Shell;
import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.formfields.EmployeeFormField;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.modify.modelviews.field.SelectContactsMView;
import com.mibetra.fs.metadata.modify.modelviews.field.TextMView;
import com.mibetra.fs.metadata.modify.remote_calculate.RemoteExpressionExecutor;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.modelviews.ModelView;
import com.mibetra.fs.pluginapi.contact.beans.User;

import java.util.List;

public class EmployeeMViewPresenter extends BaseFieldMViewPresenter {


    @Override
    public boolean accept(Object arg) {
        return matches((FormFieldViewArg) arg);
    }

    public boolean matches(FormFieldViewArg arg) {
        // The name checks are exact and case-sensitive, and they are reached only when the type is
        // not EMPLOYEE.
        return arg != null && arg.formField != null && (arg.formField.getFieldType() == FieldType.EMPLOYEE || arg
                .formField.getFieldName().equals("created_by") || arg.formField.getFieldName().equals
                ("last_modified_by"));
    }

    @Override
    protected ModelView createInfoView(Context context, FormFieldViewArg arg) {
        return new TextMView(context);
    }


    @Override
    protected ModelView createEditView(Context context, FormFieldViewArg arg) {
        EmployeeFormField field = arg.formField.to(EmployeeFormField.class);
        return new SelectContactsMView(context, 1, field.isSingle());
    }

    @Override

    protected void fillView(ModelView view, FormFieldViewArg arg) {
        // The base fill runs first. The cast then assumes the info view is the TextMView from
        // createInfoView.
        super.fillView(view, arg);
        final TextMView textMView = (TextMView) view;
        // Example: a value converting to [42] links to user 42, while [0], [3, 7] or a null list
        // leave the view without a click handler.
        final List<Integer> ids = MetaDataUtils.toIntegerList(arg.value);
        if (ids != null && ids.size() == 1 && ids.get(0) > 0) {
            textMView.setIconVisible(true);
            textMView.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the id captured at fill time, even if the view is reused later.
                    Shell.openUserPage(textMView.getContext(), ids.get(0));
                }
            });
        }
    }

    @Override
    protected void updateEditView(ModelView view, FormFieldViewArg arg) {
        if (view instanceof SelectContactsMView) {


            // Three names count as owner fields here, "owner", "OwnerID" and "BelongerID", and
            // only in the create scene.
            if (arg.isCreateScene() && (TextUtils.equals("owner", arg.formField
                    .getFieldName())
                    || TextUtils.equals("OwnerID", arg.formField
                    .getFieldName())
                    || TextUtils.equals("BelongerID", arg.formField
                    .getFieldName()))) {
                User user = MetaDataConfig.getOptions().getAccount().getCurrentUser();
                if (user != null) {
                    // Writes into the shared arg so the base update sees the current user's id. A
                    // null user leaves the value as it was.
                    arg.value = user.getId();

                }
            }

            // Called after the pre-fill so that the base update is given the modified arg.
            super.updateEditView(view, arg);
            SelectContactsMView selectContactsMView = (SelectContactsMView) view;
            RemoteExpressionExecutor.bindTextWatcher(selectContactsMView.getRemoteCalculable(), selectContactsMView.getValueView());
        }
    }

}
