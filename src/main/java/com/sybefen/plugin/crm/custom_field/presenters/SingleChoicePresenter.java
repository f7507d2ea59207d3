/*
 * Presents enumerated single-choice fields of types 8, 13 and 22. Edit mode uses a choice picker
 * filled from the field's enum details. Show mode uses plain multi-line text holding the chosen
 * item's name. Stored values are item codes: when editing they are matched to details through
 * OldCascadeDataHelper, and when showing through getItemName. readValue copies the picker's result
 * back only when something is selected.
 */
package com.sybefen.plugin.crm.custom_field.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.SingleChoiceModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.cascade.OldCascadeDataHelper;
import com.sybefen.plugin.crm.custom_field.presenters.basic.BaseFieldModelViewPresenter;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;

public class SingleChoicePresenter extends BaseFieldModelViewPresenter {

    @Override
    public boolean accepts(Object object) {
        return isChoiceField((FieldModelViewArg) object);
    }

    @Override
    protected CustomFieldModelView createEditView(Context context, FieldModelViewArg arg) {
        SingleChoiceModel model = new SingleChoiceModel(context);
        model.setTag(arg.fieldInfo);
        // The details are set before any selection, so the lookup below has items to select from.
        model.setDetailInfos(arg.fieldInfo.mEnumdetails);
        if (arg.dataInfo != null) {
            // The detail found for the stored code is selected first, and then the raw code is
            // also passed to loadData.
            model.selectDetailInfo(OldCascadeDataHelper.findDetailInfo(arg.fieldInfo.mEnumdetails, arg.dataInfo.mFieldvalue.mValue));
            model.loadData(arg.dataInfo.mFieldvalue.mValue);
        } else {
            // With no stored data the selection is cleared.
            model.clearSelection();
        }
        model.setHint("\u8bf7\u9009\u62e9");//请选择
        return model;
    }

    @Override
    protected CustomFieldModelView createShowView(Context context, FieldModelViewArg arg) {
        String text = getItemName(arg);
        TextModel model = new TextModel(context);
        model.setTag(arg.fieldInfo);
        model.setCloneable(arg.fieldInfo.mIsselfclone);
        model.setSingleLine(false);
        model.getContentView().setHint("\u672a\u9009\u62e9");
        model.setContentText(text);
        return model;
    }

    public String getItemName(FieldModelViewArg arg) {
        // Only types 8 and 22 are resolved to a name. Type 13 is accepted by isChoiceField but
        // always yields an empty string here, as does a code with no matching detail.
        if (arg.dataInfo == null) {
            return "";
        } else if (arg.fieldInfo.mFieldtype == 8 ||
                arg.fieldInfo.mFieldtype == 22) {
            // This is a linear scan, and with duplicate codes the first matching detail wins.
            // Example: with details {code "A", name "Red"} and {code "B", name "Blue"}, a stored
            // "B" returns "Blue", while a stored "C" falls through to "". TextUtils.equals treats
            // two nulls as equal, so a null item code matches a null stored value.
            for (EnumDetailInfo info : arg.fieldInfo.mEnumdetails) {
                if (TextUtils.equals(info.mItemcode, arg.dataInfo.mFieldvalue.mValue)) {
                    return info.mItemname;
                }
            }
        }
        return "";
    }


    @Override
    protected void fillEditView(CustomFieldModelView view, FieldModelViewArg arg) {
        // Views of any other class are ignored, so a TextModel show view passed here is left
        // untouched.
        if (view instanceof SingleChoiceModel) {
            if (arg.dataInfo != null) {
                ((SingleChoiceModel) view).selectDetailInfo(OldCascadeDataHelper.findDetailInfo(arg.fieldInfo.mEnumdetails, arg.dataInfo.mFieldvalue.mValue));
                ((SingleChoiceModel) view).loadData(arg.dataInfo.mFieldvalue.mValue);

            } else {
                ((SingleChoiceModel) view).clearSelection();
            }
        }
    }

    @Override
    protected void fillShowView(CustomFieldModelView view, FieldModelViewArg arg) {
        if (view instanceof TextModel) {
            ((TextModel) view).setContentText(getItemName(arg));
        }
    }

    @Override
    protected void readValue(CustomFieldModelView view, UserDefineFieldDataInfo dataInfo) {
        if (view instanceof SingleChoiceModel) {
            SingleChoiceModel model = (SingleChoiceModel) view;
            // When nothing is selected, the value object is left as createDataInfo created it
            // rather than being set.
            if (!model.isEmpty()) {
                dataInfo.mFieldvalue.mValue = model.getResult();
            }
        }
    }

    public boolean isChoiceField(FieldModelViewArg arg) {
        // A null arg or a null fieldInfo is rejected before the type code is read.
        return arg != null && arg.fieldInfo != null &&
                (arg.fieldInfo.mFieldtype == 8 ||
                        arg.fieldInfo.mFieldtype == 13 ||
                        arg.fieldInfo.mFieldtype == 22);
    }
}
