/*
 * Builds the edit and show views for custom fields with type code 7, converting between a stored
 * millisecond-timestamp string and a calendar date. In edit mode a DateChoiceModel is loaded with
 * the raw string, and readValue later writes the picker's milliseconds back as a decimal string.
 * In show mode a TextModel shows the value formatted as year-month-day. The create, fill and
 * format paths all treat three cases alike as no value: a null data object, an empty mValue, and
 * the literal "946656000000".
 */
package com.sybefen.plugin.crm.custom_field.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.DateChoiceModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.presenters.basic.BaseFieldModelViewPresenter;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;
import com.lidroid.xutils.util.ReflectXUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期模型试图控制器
 */

public class DatePresenter extends BaseFieldModelViewPresenter {

    @Override
    public boolean accepts(Object arg) {
        // Casts the argument straight to FieldModelViewArg and delegates to the type-code check.
        return isDateField((FieldModelViewArg) arg);
    }

    /**
     * True only for a non-null argument that has field info with a type code of exactly 7; fields
     * with any other code are left to the other presenters registered in FieldModelViewController.
     */
    public boolean isDateField(FieldModelViewArg arg) {
        return arg != null
                && arg.fieldInfo != null
                && arg.fieldInfo.mFieldtype == 7;
    }

    @Override
    protected CustomFieldModelView createEditView(Context context, FieldModelViewArg arg) {
        DateChoiceModel edtModel = new DateChoiceModel(context);
        // The field info travels with the view as its tag.
        edtModel.setTag(arg.fieldInfo);
        UserDefineFieldDataInfo dataInfo = arg.dataInfo;
        // If there is no data, an empty value or "946656000000", the picker is never loaded, so
        // only the hint below is shown.
        if (dataInfo != null && !TextUtils.isEmpty(dataInfo.mFieldvalue.mValue) && !"946656000000".equals(dataInfo.mFieldvalue.mValue)) {
            edtModel.loadData(dataInfo.mFieldvalue.mValue);
        }
        edtModel.setHint("请选择");
        return edtModel;
    }

    @Override
    protected CustomFieldModelView createShowView(Context context, FieldModelViewArg arg) {
        String dateStr = formatDate(arg);
        TextModel model = new TextModel(context);
        model.setTag(arg.fieldInfo);
        // The flag passed here is the field's mIsselfclone, which applyFieldAuth in
        // FieldModelViewController clears unless the field's authority works out to exactly 2.
        model.setCloneable(arg.fieldInfo.mIsselfclone);
        model.setSingleLine(false);
        model.getContentView().setHint("未选择");
        model.setContentText(dateStr);
        return model;
    }

    /**
     * Returns the raw stored string, or "" under the same no-value conditions as createEditView;
     * fillEditView passes this to loadData, so a field without a value reloads the picker with an
     * empty string.
     */
    public String getDateValue(FieldModelViewArg arg) {
        UserDefineFieldDataInfo dataInfo = arg.dataInfo;
        if (dataInfo != null && !TextUtils.isEmpty(dataInfo.mFieldvalue.mValue)
                && !"946656000000".equals(dataInfo.mFieldvalue.mValue)) {
            return dataInfo.mFieldvalue.mValue;
        } else {
            return "";
        }
    }

    public String formatDate(FieldModelViewArg arg) {
        String dateStr = "";
        // A new formatter is made on each call, and the pattern gives a four-digit year with
        // two-digit month and day joined by hyphens; Locale.CHINA fixes the locale, while the time
        // zone is the device default.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        UserDefineFieldDataInfo dataInfo = arg.dataInfo;

        if (dataInfo != null && !TextUtils.isEmpty(dataInfo.mFieldvalue.mValue) && !"946656000000".equals(dataInfo.mFieldvalue.mValue)) {
            // The stored string is read as epoch milliseconds through ReflectXUtils.parseLong
            // before formatting.
            dateStr = format.format(new Date(ReflectXUtils.parseLong(dataInfo.mFieldvalue.mValue)));
        }
        return dateStr;
    }

    @Override
    protected void fillEditView(CustomFieldModelView modelView, FieldModelViewArg arg) {
        if (modelView instanceof DateChoiceModel) {
            ((DateChoiceModel) modelView).loadData(getDateValue(arg));
        }
    }

    @Override
    protected void fillShowView(CustomFieldModelView modelView, FieldModelViewArg arg) {
        if (modelView instanceof TextModel) {
            ((TextModel) modelView).setContentText(formatDate(arg));
        }
    }

    @Override
    protected void readValue(CustomFieldModelView modelView, UserDefineFieldDataInfo dataInfo) {
        if (modelView instanceof DateChoiceModel) {
            // An empty picker leaves mValue untouched, so any earlier stored value survives;
            // otherwise the milliseconds are stored in the same decimal form that createEditView
            // and formatDate read.
            if (!((DateChoiceModel) modelView).isEmpty())
                dataInfo.mFieldvalue.mValue = "" + ((DateChoiceModel) modelView).getTimeMillis();
        }
    }
}
