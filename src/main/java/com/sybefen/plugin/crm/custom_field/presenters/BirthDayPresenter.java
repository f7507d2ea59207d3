/*
 * Presents the field whose type is 12 as a BirthDayModel picker when editing and as a read-only
 * TextModel when showing. Edit views receive the stored string unchanged. Show views split it on
 * dashes and rebuild it through WheelTimeHolder and WheelTimeUtils.toShortDateString. readValue
 * writes the picker's getDateString back, so the bean takes the picker's string rather than the
 * displayed one.
 */
package com.sybefen.plugin.crm.custom_field.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.sybefen.cmviews.wheels.WheelTimeHolder;
import com.sybefen.cmviews.wheels.WheelTimeUtils;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.BirthDayModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.EditTextModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.presenters.basic.BaseFieldModelViewPresenter;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;

/**
 * 生日
 */
public class BirthDayPresenter extends BaseFieldModelViewPresenter {
    @Override
    public boolean accepts(Object o) {
        return isBirthDayField((FieldModelViewArg) o);
    }

    public boolean isBirthDayField(FieldModelViewArg arg) {
        return arg != null && arg.fieldInfo != null && arg.fieldInfo.mFieldtype == 12;
    }

    @Override
    protected CustomFieldModelView createEditView(Context context, FieldModelViewArg arg) {
        BirthDayModel modelView = new BirthDayModel(context);
        modelView.setTag(arg.fieldInfo);

        if (arg.dataInfo != null) {
            // The stored string is set as is; no reformatting happens in edit mode.
            modelView.setContentText(arg.dataInfo.mFieldvalue.mValue);
        }

        modelView.setHint("\u8bf7\u9009\u62e9");
        return modelView;
    }

    @Override
    protected CustomFieldModelView createShowView(Context context, FieldModelViewArg arg) {

        // Formatting runs before the view is built. A null result, which comes from an empty
        // stored value, is passed straight to setContentText.
        String text = formatBirthDay(arg);

        TextModel textModel = new TextModel(context);
        textModel.setTag(arg.fieldInfo);
        textModel.setCloneable(arg.fieldInfo.mIsselfclone);
        textModel.setSingleLine(false);
        textModel.getContentView().setHint("\u672a\u9009\u62e9");
        textModel.setContentText(text);
        return textModel;
    }

    @Override
    protected void fillEditView(CustomFieldModelView modelView, FieldModelViewArg arg) {
        if (modelView instanceof BirthDayModel) {
            // Without dataInfo the picker text is cleared, so a reused view drops the previous
            // record's date.
            if (arg.dataInfo != null) {
                ((BirthDayModel) modelView).setContentText(arg.dataInfo.mFieldvalue.mValue);
            } else {
                ((BirthDayModel) modelView).setContentText("");
            }
        }
    }

    @Override
    protected void fillShowView(CustomFieldModelView modelView, FieldModelViewArg arg) {
        if (modelView instanceof TextModel) {
            ((TextModel) modelView).setContentText(formatBirthDay(arg));
        }
    }

    /**
     * Returns an empty string when dataInfo is missing, but null when the stored value is empty. A
     * value with fewer than three dash-separated parts comes back unchanged.
     */
    private String formatBirthDay(FieldModelViewArg arg) {
        String value;

        if (arg.dataInfo == null) {
            return "";
        }

        value = arg.dataInfo.mFieldvalue.mValue;
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        // Example: "1990-05-12" splits into three parts. Each part goes through
        // normalizeUnknownValue, and toShortDateString rebuilds the date from them. "1990-05" has
        // only two parts and is returned as stored. Any parts after the third are ignored.
        String[] split = value.split("-");
        if (split.length >= 3) {
            WheelTimeHolder holder = new WheelTimeHolder();
            holder.year = CustomFieldUtils.normalizeUnknownValue(split[0]);
            holder.month = CustomFieldUtils.normalizeUnknownValue(split[1]);
            holder.day = CustomFieldUtils.normalizeUnknownValue(split[2]);
            value = WheelTimeUtils.toShortDateString(holder);
        }
        return value;
    }

    @Override
    protected void readValue(CustomFieldModelView customFieldModelView, UserDefineFieldDataInfo userDefineFieldDataInfo) {
        // Only BirthDayModel views are read. A show-mode TextModel leaves mValue unchanged.
        if (customFieldModelView != null && customFieldModelView instanceof BirthDayModel) {
            BirthDayModel birthDayModel = (BirthDayModel) customFieldModelView;
            userDefineFieldDataInfo.mFieldvalue.mValue = birthDayModel.getDateString();
        }
    }
}
