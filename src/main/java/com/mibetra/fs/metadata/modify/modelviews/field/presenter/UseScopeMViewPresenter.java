/*
 * Shows a use-scope field with the same UseScopeMView in both read and edit modes, so fillView and
 * updateEditView share showUseScope. The scope is not taken from arg.value but from the record's
 * objectData under "account_range". That entry is a JSON string, parsed into a Map and wrapped in
 * UseScopeData.
 */
package com.mibetra.fs.metadata.modify.modelviews.field.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.modify.beans.usescope.UseScopeData;
import com.mibetra.fs.metadata.modify.modelviews.field.UseScopeMView;
import com.mibetra.fs.modelviews.ModelView;

import java.util.Map;

public class UseScopeMViewPresenter extends DefaultFieldMViewPresenter {
    @Override
    public boolean accept(Object o) {
        return canAccept((FormFieldViewArg) o);
    }

    public boolean canAccept(FormFieldViewArg formFieldViewArg) {
        return formFieldViewArg != null && formFieldViewArg.formField != null && formFieldViewArg.formField.getFieldType() == FieldType.USE_SCOPE;
    }

    @Override
    protected ModelView createInfoView(Context context, FormFieldViewArg arg) {
        return new UseScopeMView(context);
    }

    @Override
    protected ModelView createEditView(Context context, FormFieldViewArg arg) {
        return new UseScopeMView(context);
    }

    @Override
    protected void fillView(ModelView modelView, FormFieldViewArg arg) {
        showUseScope(modelView, arg);
    }

    @Override
    protected void updateEditView(ModelView modelView, FormFieldViewArg arg) {
        showUseScope(modelView, arg);
    }

    private void showUseScope(ModelView modelView, FormFieldViewArg formFieldViewArg) {
        // With no objectData, or with a different view type, the view is left as created and shows
        // nothing.
        if (modelView instanceof UseScopeMView && formFieldViewArg != null && formFieldViewArg.objectData != null) {
            final UseScopeMView useScopeMView = (UseScopeMView) modelView;
            // Only a String is parsed, so a value already held as a Map or any other type is
            // skipped. Parse errors are not caught here and reach the caller.
            if (formFieldViewArg.objectData.get("account_range") instanceof String) {
                Map m = JSON.parseObject((String) formFieldViewArg.objectData.get("account_range"), Map.class);
                useScopeMView.showScope(useScopeMView.getContext(), new UseScopeData(m));
            }
        }
    }
}
