/*
 * Presents custom fields with type code 9 as a multiple-choice picker in edit mode, and as a
 * comma-joined text of item names in show mode. Selections are stored as a list of item codes in
 * mFieldvalue.mValues. OldCascadeDataHelper.filterByCodes matches those codes against the field's
 * mEnumdetails to produce the selected items, and it also receives an index list that is then
 * given to setSelectedIndexes. In readValue, getItemCodes turns the selected items back into
 * codes. getDisplayText maps codes to names for show mode, and falls back to the single string
 * mValue when there is no code list.
 */
package com.sybefen.plugin.crm.custom_field.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.MulChoiceModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.cascade.OldCascadeDataHelper;
import com.sybefen.plugin.crm.custom_field.presenters.basic.BaseFieldModelViewPresenter;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;

import java.util.ArrayList;
import java.util.List;

public class MulChoicePresenter extends BaseFieldModelViewPresenter {
    @Override
    public boolean accepts(Object obj) {
        // obj must be a FieldModelViewArg or null; any other type throws ClassCastException.
        return isMulChoiceField((FieldModelViewArg) obj);
    }

    public boolean isMulChoiceField(FieldModelViewArg arg) {
        return arg != null && arg.fieldInfo != null && arg.fieldInfo.mFieldtype == 9;
    }

    @Override
    protected CustomFieldModelView createEditView(Context context, FieldModelViewArg arg) {
        MulChoiceModel multipleChoiceDialogModel = new MulChoiceModel(context);
        multipleChoiceDialogModel.setTag(arg.fieldInfo);
        // The options are set before any selection is applied. With no dataInfo, nothing is
        // selected and the hint shows.
        multipleChoiceDialogModel.setEnumItems(arg.fieldInfo.mEnumdetails);
        if (arg.dataInfo != null) {
            // A new index list goes into filterByCodes and is then given to setSelectedIndexes, so
            // the items and the indexes come from the same call.
            ArrayList<Integer> selectedIndexes = new ArrayList<>();
            multipleChoiceDialogModel.setSelectedItems(OldCascadeDataHelper.filterByCodes(arg.fieldInfo.mEnumdetails,
                                                                                          arg.dataInfo.mFieldvalue.mValues, selectedIndexes));
            multipleChoiceDialogModel.setSelectedIndexes(selectedIndexes);
        }
        multipleChoiceDialogModel.setHint("请选择");
        return multipleChoiceDialogModel;
    }

    @Override
    protected CustomFieldModelView createShowView(Context context, FieldModelViewArg arg) {
        String fieldText = getDisplayText(arg);
        TextModel textModel = new TextModel(context);
        textModel.setTag(arg.fieldInfo);
        //详情模式
        textModel.setCloneable(arg.fieldInfo.mIsselfclone);
        textModel.setSingleLine(false);
        textModel.getContentView().setHint("未选择");
        textModel.setContentText(fieldText);
        return textModel;
    }

    /**
     * For show mode, the names are gathered in mEnumdetails order, not in the order of the stored
     * codes, and codes with no matching option are dropped. Example: options A with code a, B with
     * code b and C with code c, with stored codes [c, a], give "A,C".
     */
    public String getDisplayText(FieldModelViewArg arg) {
        String fieldText;
        if (arg.dataInfo == null) {
            fieldText = "";
        } else {
            // A null code list falls back to the plain mValue string, which may itself be null.
            if (arg.dataInfo.mFieldvalue.mValues != null) {
                List<String> strings = new ArrayList<>();
                // mEnumdetails must be non-null whenever codes exist, or the loop throws.
                for (EnumDetailInfo enumDetailInfo : arg.fieldInfo.mEnumdetails) {
                    if (arg.dataInfo.mFieldvalue.mValues.contains(enumDetailInfo.mItemcode))
                        strings.add(enumDetailInfo.mItemname);
                }
                // If no option matches, the result is an empty string and the hint shows.
                fieldText = TextUtils.join(",", strings);
            } else {
                fieldText = arg.dataInfo.mFieldvalue.mValue;
            }
        }
        return fieldText;
    }

    @Override
    protected void fillEditView(CustomFieldModelView modelView, FieldModelViewArg arg) {
        if (modelView instanceof MulChoiceModel) {
            MulChoiceModel multipleChoiceDialogModel = (MulChoiceModel) modelView;
            if (arg.dataInfo != null) {
                ArrayList<Integer> selectedIndexes = new ArrayList<>();
                multipleChoiceDialogModel.setSelectedItems(OldCascadeDataHelper.filterByCodes(arg.fieldInfo.mEnumdetails,
                                                                                              arg.dataInfo.mFieldvalue.mValues, selectedIndexes));
                multipleChoiceDialogModel.setSelectedIndexes(selectedIndexes);
            } else {
                // Without data the earlier selection is cleared, so a reused picker does not keep
                // stale choices.
                multipleChoiceDialogModel.clearSelectedItems();
            }
        }
    }

    @Override
    protected void fillShowView(CustomFieldModelView modelView, FieldModelViewArg arg) {
        // Show mode builds a TextModel, so this method refreshes only that type.
        if (modelView instanceof TextModel) {
            TextModel textModel = (TextModel) modelView;
            String fieldText = getDisplayText(arg);
            textModel.setContentText(fieldText);
        }
    }

    @Override
    protected void readValue(CustomFieldModelView modelView, UserDefineFieldDataInfo toBeFilled) {
        if (modelView instanceof MulChoiceModel) {
            MulChoiceModel multipleChoiceDialogModel = (MulChoiceModel) modelView;
            // Only the code list is written here; mValue is left as it was.
            toBeFilled.mFieldvalue.mValues = OldCascadeDataHelper.getItemCodes(multipleChoiceDialogModel.getSelectedItems());
        }
    }
}
