/*
 * Renders department fields, matched by either a DEPARTMENT render type or a DEPARTMENT field
 * type. Editing uses a SelectContactsMView built with the constant 2 and the field's
 * single-selection flag. In the create scene, a field named "department" is pre-filled with the
 * current account's organization id. The base update then runs, and finally the value view is
 * bound to remote calculation through a text watcher.
 */
package com.mibetra.fs.metadata.modify.modelviews.field.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.formfields.DepartmentFormField;
import com.mibetra.fs.metadata.beans.formfields.RenderType;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.modify.modelviews.field.SelectContactsMView;
import com.mibetra.fs.metadata.modify.modelviews.field.TextMView;
import com.mibetra.fs.metadata.modify.remote_calculate.RemoteExpressionExecutor;
import com.mibetra.fs.modelviews.ModelView;
import com.mibetra.fs.pluginapi.contact.beans.Organization;

public class DepartmentMViewPresenter extends BaseFieldMViewPresenter {


    @Override
    public boolean accept(Object arg) {
        return matches((FormFieldViewArg) arg);
    }

    public boolean matches(FormFieldViewArg arg) {
        // The render type is checked too, so a field of another type rendered as a department also
        // lands here.
        return arg != null && arg.formField != null
                && (arg.formField.getRenderType() == RenderType.DEPARTMENT
                || arg.formField.getFieldType() == FieldType.DEPARTMENT);
    }

    @Override
    protected ModelView createInfoView(Context context, FormFieldViewArg arg) {
        return new TextMView(context);
    }

    @Override
    protected ModelView createEditView(Context context, FormFieldViewArg arg) {
        DepartmentFormField field = arg.formField.to(DepartmentFormField.class);
        // Whether one or several entries may be picked comes from DepartmentFormField.isSingle.
        return new SelectContactsMView(context, 2, field.isSingle());
    }

    @Override
    protected void updateEditView(ModelView view, FormFieldViewArg arg) {
        if (view instanceof SelectContactsMView) {
            // Pre-fills only in the create scene and only for a field named exactly "department".
            // TextUtils.equals also copes with a null name.
            if (arg.isCreateScene() && TextUtils.equals("department", arg.formField.getFieldName())) {
                Organization organization = MetaDataConfig.getOptions().getAccount().getCurrentOrganization();
                if (organization != null) {
                    // Writes into the shared arg so the base update below receives the
                    // organization id. A null organization leaves the existing value untouched.
                    arg.value = organization.getId();
                }
            }
            // Called after the pre-fill so that the base update is given the modified arg.
            super.updateEditView(view, arg);
            SelectContactsMView selectContactsMView = (SelectContactsMView) view;
            RemoteExpressionExecutor.bindTextWatcher(selectContactsMView.getRemoteCalculable(), selectContactsMView.getValueView());
        }
    }

}
