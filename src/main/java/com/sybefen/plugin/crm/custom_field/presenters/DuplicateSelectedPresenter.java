/*
 * Handles custom fields with type code 14 by pairing the selection id stored in mValue with a
 * display text from OldCascadeDataHelper.getDisplayValue. Edit mode uses a DuplicateSeletedModel
 * that holds both the id and the text; show mode puts only the text into a TextModel. On save,
 * readValue copies the model's selected id back into mValue.
 */
package com.sybefen.plugin.crm.custom_field.presenters;

import android.content.Context;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.DuplicateSeletedModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.EditTextModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.cascade.OldCascadeDataHelper;
import com.sybefen.plugin.crm.custom_field.presenters.basic.BaseFieldModelViewPresenter;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;

/**
 * 可重复选择的下拉列表视图控制
 */

public class DuplicateSelectedPresenter extends BaseFieldModelViewPresenter {

    @Override
    public boolean accepts(Object arg) {
        return isDuplicateSelectedField((FieldModelViewArg) arg);
    }

    public boolean isDuplicateSelectedField(FieldModelViewArg arg) {
        // Only type code 14 is accepted here.
        return arg != null
                && arg.fieldInfo != null
                && arg.fieldInfo.mFieldtype == 14;
    }

    @Override
    protected CustomFieldModelView createEditView(Context context, FieldModelViewArg arg) {
        DuplicateSeletedModel edtModel = new DuplicateSeletedModel(context);
        edtModel.setTag(arg.fieldInfo);
        // Without data the model gets no selection and shows only the hint; fillEditView instead
        // resets it with an empty id and text.
        if (arg.dataInfo != null)
            edtModel.setSelection(arg.dataInfo.mFieldvalue.mValue, OldCascadeDataHelper.getDisplayValue(arg.fieldInfo, arg.dataInfo));
        edtModel.setHint("请选择");
        return edtModel;
    }

    @Override
    protected CustomFieldModelView createShowView(Context context, FieldModelViewArg arg) {
        // The shown text is whatever getDisplayValue derives from the field and data info, not
        // mValue itself.
        String filedStrValue = getCascadeText(arg);
        TextModel editModel = new TextModel(context);
        editModel.setTag(arg.fieldInfo);
        editModel.setCloneable(arg.fieldInfo.mIsselfclone);
        editModel.setSingleLine(false);
        editModel.getContentView().setHint("未选择");
        editModel.setContentText(filedStrValue);
        return editModel;
    }

    /**
     * Shared by createShowView and fillShowView so that both produce the same text.
     */
    private String getCascadeText(FieldModelViewArg arg) {
        return OldCascadeDataHelper.getDisplayValue(arg.fieldInfo, arg.dataInfo);
    }

    @Override
    protected void fillEditView(CustomFieldModelView modelView, FieldModelViewArg arg) {
        if (modelView instanceof DuplicateSeletedModel) {
            // A missing data object clears both the id and the text, so the view drops any earlier
            // selection.
            if (arg.dataInfo != null)
                ((DuplicateSeletedModel) modelView).setSelection(arg.dataInfo.mFieldvalue.mValue, OldCascadeDataHelper.getDisplayValue(arg.fieldInfo, arg.dataInfo));
            else
                ((DuplicateSeletedModel) modelView).setSelection("", "");
        }
    }

    @Override
    protected void fillShowView(CustomFieldModelView modelView, FieldModelViewArg arg) {
        if (modelView instanceof TextModel) {
            ((TextModel) modelView).setContentText(getCascadeText(arg));
        }
    }

    /**
     * Unlike the date presenters, this has no emptiness check: the stored value is always replaced
     * with the selected id.
     */
    @Override
    protected void readValue(CustomFieldModelView modelView, UserDefineFieldDataInfo dataInfo) {
        // Only a null view is skipped; in that case mValue keeps its old contents.
        if (modelView != null) {
            DuplicateSeletedModel cascadeModel = (DuplicateSeletedModel) modelView;
            dataInfo.mFieldvalue.mValue = cascadeModel.getSelectedId();
        }
    }
}
