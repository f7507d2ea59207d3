/*
 * Presents custom fields with type code 4 as a signed-integer edit box in edit mode, or as a text
 * that can span several lines in show mode. The stored value stays a string in mFieldvalue.mValue.
 * The create and fill methods copy it into the view, and readValue copies the typed text back. A
 * lone minus sign left in the box is saved as "0", so a bare sign never reaches the record.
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

public class IntegerTextPresenter extends BaseFieldModelViewPresenter {
    @Override
    public boolean accepts(Object obj) {
        // An object that is not a FieldModelViewArg throws ClassCastException here, while null
        // gives false.
        return isIntegerField((FieldModelViewArg) obj);
    }

    public boolean isIntegerField(FieldModelViewArg arg) {
        return arg != null && arg.fieldInfo != null && arg.fieldInfo.mFieldtype == 4;
    }

    @Override
    protected CustomFieldModelView createEditView(Context context, FieldModelViewArg arg) {
        EditTextModel editTextModel = new EditTextModel(context);
        editTextModel.setTag(arg.fieldInfo);
        //编辑模式
        EditInputUtils.setSignedIntegerInput(editTextModel.getContentEdit());
        // The edit box starts empty when there is no dataInfo; otherwise mFieldvalue must be
        // non-null.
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
        // Show mode wraps long values instead of keeping them on one line.
        textModel.setSingleLine(false);
        textModel.getContentView().setHint("未填写");
        textModel.setContentText(fieldText);
        return textModel;
    }

    public String getFieldText(FieldModelViewArg arg) {
        // Absent data maps to the empty string, so both views fall back to their hints.
        return arg.dataInfo == null ? "" : arg.dataInfo.mFieldvalue.mValue;
    }

    @Override
    protected void fillEditView(CustomFieldModelView modelView, FieldModelViewArg arg) {
        if (modelView instanceof EditTextModel) {
            ((EditTextModel) modelView).setContentText(getFieldText(arg));
        }
    }

    @Override
    protected void fillShowView(CustomFieldModelView modelView, FieldModelViewArg arg) {
        if (modelView instanceof TextModel) {
            ((TextModel) modelView).setContentText(getFieldText(arg));
        }
    }

    @Override
    protected void readValue(CustomFieldModelView modelView, UserDefineFieldDataInfo toBeFilled) {
        if (modelView instanceof EditTextModel) {
            // The text is read first, so the check below tests exactly what the user left in the
            // box.
            toBeFilled.mFieldvalue.mValue = ((EditTextModel) modelView).getContentText();
            // Example: the text "-" is stored as "0", while "-12" and "" are stored unchanged.
            if ("-".equals(toBeFilled.mFieldvalue.mValue)) //处理减号的情况，不删除减号，传0
                toBeFilled.mFieldvalue.mValue = "0";
        }
    }
}
