/*
 * Builds and refreshes the view for custom fields whose type code is 5. In edit mode this is an
 * edit box that limits decimal places and integer digits; in show mode it is a text that can span
 * several lines. The create methods build a new view from a FieldModelViewArg, and the fill
 * methods push the stored string into a view that already exists. readValue copies the edited text
 * back into the record's mFieldvalue.mValue, so the value stays a plain string in both directions.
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

public class FloatTextPresenter extends BaseFieldModelViewPresenter {
    @Override
    public boolean accepts(Object obj) {
        // The cast means obj must be a FieldModelViewArg or null; any other type throws
        // ClassCastException instead of returning false.
        return isFloatField((FieldModelViewArg) obj);
    }

    public boolean isFloatField(FieldModelViewArg arg) {
        // A null arg or a null fieldInfo gives false, so this presenter never claims such input.
        return arg != null && arg.fieldInfo != null && arg.fieldInfo.mFieldtype == 5;
    }

    @Override
    protected CustomFieldModelView createEditView(Context context, FieldModelViewArg arg) {
        EditTextModel editTextModel = new EditTextModel(context);
        editTextModel.setTag(arg.fieldInfo);
        //编辑模式
        EditInputUtils.setDecimalInput(editTextModel.getContentEdit(), arg.fieldInfo == null ? 9 : arg.fieldInfo.decimalDigits);
        // The integer part is capped at 10 digits, next to the decimal-place limit set just above
        // from fieldInfo.decimalDigits, which falls back to 9 when fieldInfo is null.
        EditInputUtils.setMaxIntegerDigits(editTextModel.getContentEdit(), 10);
        // Only the starting value is loaded here. With no dataInfo the box stays empty and shows
        // its hint; when dataInfo exists, its mFieldvalue must be non-null.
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
        // Show mode is not held to one line, so long values wrap.
        textModel.setSingleLine(false);
        textModel.getContentView().setHint("未填写");
        textModel.setContentText(fieldText);
        return textModel;
    }

    public String getFieldText(FieldModelViewArg arg) {
        // Missing data maps to the empty string, so the view falls back to its hint; a null mValue
        // passes through as null.
        return arg.dataInfo == null ? "" : arg.dataInfo.mFieldvalue.mValue;
    }

    @Override
    protected void fillEditView(CustomFieldModelView modelView, FieldModelViewArg arg) {
        // A view of any other type is left untouched, because only an EditTextModel holds the edit
        // box.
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
            // Stores whatever getContentText returns. No numeric conversion happens in this
            // presenter.
            toBeFilled.mFieldvalue.mValue = ((EditTextModel) modelView).getContentText();
        }
    }
}
