/*
 * Presents custom fields with type code 3 as a multi-line edit box capped at 2000 characters, or
 * as a read-only text that can span several lines. The value is one string in mFieldvalue.mValue.
 * The create and fill methods load it into the view and fall back to an empty string when there is
 * no dataInfo. readValue stores the edited text back unchanged.
 */
package com.sybefen.plugin.crm.custom_field.presenters;

import android.content.Context;

import com.afollestad.materialdialogs.util.EditInputUtils;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.EditTextModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.presenters.basic.BaseFieldModelViewPresenter;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;

public class MulTextPresenter extends BaseFieldModelViewPresenter {
    @Override
    public boolean accepts(Object obj) {
        // obj must be a FieldModelViewArg or null; any other type throws ClassCastException.
        return isMulTextField((FieldModelViewArg) obj);
    }

    public boolean isMulTextField(FieldModelViewArg arg) {
        return arg != null && arg.fieldInfo != null && arg.fieldInfo.mFieldtype == 3;
    }

    @Override
    protected CustomFieldModelView createEditView(Context context, FieldModelViewArg arg) {
        EditTextModel editTextModel = new EditTextModel(context);
        editTextModel.setTag(arg.fieldInfo);
        //编辑模式
        editTextModel.setSingleLineMode(false);
        editTextModel.applyInputFormat();
        // The 2000-character cap is set on the inner edit box, the same one that receives the
        // starting text below.
        EditInputUtils.setMaxLength(editTextModel.getContentEdit(), 2000);
        // Initial text goes in through setText on the inner edit box, while the refills below go
        // through setContentText.
        if (arg.dataInfo != null) editTextModel.getContentEdit().setText(arg.dataInfo.mFieldvalue.mValue);
        editTextModel.setHint("请输入");
        return editTextModel;
    }

    @Override
    protected CustomFieldModelView createShowView(Context context, FieldModelViewArg arg) {
        String fieldText = getFieldText(arg);
        TextModel textModel = new TextModel(context);
        textModel.setTag(arg.fieldInfo);
        //详情模式
        textModel.setCloneable(arg.fieldInfo.mIsselfclone);
        // Show mode is not held to one line, matching the multi-line edit box.
        textModel.setSingleLine(false);
        textModel.getContentView().setHint("未填写");
        textModel.setContentText(fieldText);
        return textModel;
    }

    public String getFieldText(FieldModelViewArg arg) {
        // Missing data gives an empty string, and a null mValue passes through.
        return arg.dataInfo == null ? "" : arg.dataInfo.mFieldvalue.mValue;
    }

    @Override
    protected void fillEditView(CustomFieldModelView modelView, FieldModelViewArg arg) {
        if (modelView instanceof EditTextModel) {
            // A reused edit box is emptied when there is no data, so it does not keep text from an
            // earlier record.
            if (arg.dataInfo == null) {
                ((EditTextModel) modelView).setContentText("");
            } else {
                ((EditTextModel) modelView).setContentText(arg.dataInfo.mFieldvalue.mValue);
            }
        }
    }

    @Override
    protected void fillShowView(CustomFieldModelView modelView, FieldModelViewArg arg) {
        if (modelView instanceof TextModel) {
            // A reused show view is cleared in the same way when there is no data.
            if (arg.dataInfo == null) {
                ((TextModel) modelView).setContentText("");
            } else {
                ((TextModel) modelView).setContentText(arg.dataInfo.mFieldvalue.mValue);
            }
        }
    }

    @Override
    protected void readValue(CustomFieldModelView modelView, UserDefineFieldDataInfo toBeFilled) {
        if (modelView instanceof EditTextModel) {
            // The text is saved as getContentText returns it, with no trimming or conversion here.
            toBeFilled.mFieldvalue.mValue = ((EditTextModel) modelView).getContentText();
        }
    }
}
