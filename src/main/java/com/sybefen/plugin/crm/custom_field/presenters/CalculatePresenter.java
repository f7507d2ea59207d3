/*
 * Presents the field whose type is 21 as a non-editable CalculateModel in both modes. The edit and
 * show views differ only in applyInactiveStyle versus applyActiveStyle. getCalculatedText formats
 * the stored value with CalculateUtils.formatValue against the field info. readValue copies the
 * view's trimmed visible text back into mValue, so the stored value becomes the formatted text.
 */
package com.sybefen.plugin.crm.custom_field.presenters;

import android.content.Context;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.CalculateModel;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.calculate.CalculateUtils;
import com.sybefen.plugin.crm.custom_field.presenters.basic.BaseFieldModelViewPresenter;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;

/**
 * 公式
 */
public class CalculatePresenter extends BaseFieldModelViewPresenter {
    @Override
    public boolean accepts(Object o) {
        return isCalculateField((FieldModelViewArg) o);
    }

    public boolean isCalculateField(FieldModelViewArg arg) {
        return arg != null && arg.fieldInfo != null && arg.fieldInfo.mFieldtype == 21;
    }

    @Override
    protected CustomFieldModelView createShowView(Context context, FieldModelViewArg arg) {
        String text = getCalculatedText(arg);
        CalculateModel textModel = new CalculateModel(context);
        textModel.setTag(arg.fieldInfo);
        textModel.setCloneable(arg.fieldInfo.mIsselfclone);
        // updateEditable(false) is called in both create methods, so the user cannot type into
        // either view.
        textModel.updateEditable(false);
        textModel.setContentText(text);
        textModel.applyActiveStyle();
        return textModel;
    }

    @Override
    protected void fillShowView(CustomFieldModelView modelView, FieldModelViewArg arg) {
        if (modelView instanceof CalculateModel) {
            ((CalculateModel) modelView).setContentText(getCalculatedText(arg));
        }
    }

    @Override
    protected CustomFieldModelView createEditView(Context context, FieldModelViewArg arg) {
        String text = getCalculatedText(arg);
        CalculateModel textModel = new CalculateModel(context);
        textModel.setTag(arg.fieldInfo);
        textModel.setCloneable(arg.fieldInfo.mIsselfclone);
        textModel.updateEditable(false);
        textModel.setContentText(text);
        textModel.applyInactiveStyle();
        return textModel;
    }

    public String getCalculatedText(FieldModelViewArg arg) {
        String text;
        // If arg, dataInfo or mFieldvalue is null, the result is empty text rather than an
        // exception.
        if (arg == null || arg.dataInfo == null || arg.dataInfo.mFieldvalue == null) {
            text = "";
        } else {
            text = CalculateUtils.formatValue(arg.fieldInfo, arg.dataInfo.mFieldvalue.mValue);
        }
        return text;
    }

    @Override
    protected void fillEditView(final CustomFieldModelView modelView, FieldModelViewArg arg) {
        // The refresh goes through the same formatter as creation, so both paths show identical
        // text.
        if (modelView instanceof CalculateModel) {
            ((CalculateModel) modelView).setContentText(getCalculatedText(arg));
        }
    }

    @Override
    protected void readValue(CustomFieldModelView customFieldModelView, UserDefineFieldDataInfo userDefineFieldDataInfo) {
        if (customFieldModelView instanceof CalculateModel) {
            if (userDefineFieldDataInfo != null) {
                // Reads the displayed, already formatted text rather than the original value, with
                // surrounding whitespace trimmed. When the bean is null, nothing is written.
                userDefineFieldDataInfo.mFieldvalue.mValue = ((CalculateModel) customFieldModelView).getContentView().getText().toString().trim();
            }
        }
    }
}
