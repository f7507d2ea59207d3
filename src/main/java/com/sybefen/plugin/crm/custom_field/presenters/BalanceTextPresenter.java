/*
 * Presents the field whose type is 6 as numeric text. Editing uses an EditTextModel fitted with
 * decimal input rules, and display uses a read-only TextModel. Display text is grouped by
 * CrmStrUtils.formatGroupedInteger. readValue stores the typed text after passing it through
 * CrmStrUtils.stripTrailingDot.
 */
package com.sybefen.plugin.crm.custom_field.presenters;

import android.content.Context;

import com.afollestad.materialdialogs.BalanceTextWatcher;
import com.afollestad.materialdialogs.util.EditInputUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.EditTextModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.presenters.basic.BaseFieldModelViewPresenter;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

public class BalanceTextPresenter extends BaseFieldModelViewPresenter {
    @Override
    public boolean accepts(Object o) {
        return isBalanceTextField((FieldModelViewArg) o);
    }

    public boolean isBalanceTextField(FieldModelViewArg arg) {
        return arg != null && arg.fieldInfo != null && arg.fieldInfo.mFieldtype == 6;
    }

    @Override
    protected CustomFieldModelView createEditView(Context context, FieldModelViewArg arg) {
        EditTextModel modelView = new EditTextModel(context);
        // The field info is attached to the view as its tag, so code holding only the view can
        // reach it.
        modelView.setTag(arg.fieldInfo);

        // Input rules are installed only when fieldInfo exists. Without it, no input rule and no
        // watcher are added here.
        if (arg.fieldInfo != null) {
            if (arg.fieldInfo.mOwnertype == ServiceObjectType.Bill.value && arg.fieldInfo.mFieldname.equals("BillMoney")) { // 收款单的金额字段单独设置输入规则
                EditInputUtils.setOptionalSignedDecimalInput(modelView.getContentEdit(), arg.fieldInfo.decimalDigits, true);
            } else {
                EditInputUtils.setDecimalInput(modelView.getContentEdit(), arg.fieldInfo.decimalDigits);
            }
            // Applied after the decimal rule in both branches, so every field of this type also
            // gets the integer-digit limit of 10.
            EditInputUtils.setMaxIntegerDigits(modelView.getContentEdit(), 10);
            // Added before the stored value is set, so this watcher also sees the setText call
            // just below.
            modelView.getContentEdit().addTextChangedListener(new BalanceTextWatcher(modelView.getContentEdit()));
        }

        if (arg.dataInfo != null) {
            modelView.getContentEdit().setText(arg.dataInfo.mFieldvalue.mValue);
        }

        modelView.setHint("\u8bf7\u8f93\u5165");
        return modelView;
    }

    @Override
    protected CustomFieldModelView createShowView(Context context, FieldModelViewArg arg) {
        // The text is computed before the view exists. The calls below dereference fieldInfo
        // directly, and accepts rejects a null fieldInfo.
        String text = getDisplayText(arg);

        TextModel textModel = new TextModel(context);
        textModel.setTag(arg.fieldInfo);

        textModel.setCloneable(arg.fieldInfo.mIsselfclone);
        textModel.setSingleLine(false);
        textModel.getContentView().setHint("\u672a\u586b\u5199");

        textModel.setContentText(text);
        return textModel;
    }

    /**
     * Missing data gives an empty string. fillEditView does not use this, so the edit box receives
     * the raw value rather than the grouped form.
     */
    public String getDisplayText(FieldModelViewArg arg) {
        if (arg.dataInfo == null) {
            return "";
        }
        return CrmStrUtils.formatGroupedInteger(arg.dataInfo.mFieldvalue.mValue);
    }

    @Override
    protected void fillEditView(CustomFieldModelView modelView, FieldModelViewArg arg) {
        // Empty text clears a reused box when the new record has no data.
        if (modelView instanceof EditTextModel) {
            ((EditTextModel) modelView).setContentText(arg.dataInfo != null ? arg.dataInfo.mFieldvalue.mValue : "");
        }
    }

    @Override
    protected void fillShowView(CustomFieldModelView modelView, FieldModelViewArg arg) {
        // Reuses getDisplayText, so created and refilled show views format identically.
        if (modelView instanceof TextModel) {
            ((TextModel) modelView).setContentText(getDisplayText(arg));
        }
    }

    @Override
    protected void readValue(CustomFieldModelView customFieldModelView, UserDefineFieldDataInfo userDefineFieldDataInfo) {
        // Only EditTextModel views are read. A show-mode TextModel leaves the stored value
        // unchanged.
        if (customFieldModelView instanceof EditTextModel) {
            String value = ((EditTextModel) customFieldModelView).getContentText();
            userDefineFieldDataInfo.mFieldvalue.mValue = CrmStrUtils.stripTrailingDot(value);
        }
    }
}
