/*
 * Handles custom fields with type code 1001 in the same way as the plain date presenter, but shows
 * hours and minutes as well as the date. Values are stored as millisecond-timestamp strings:
 * createEditView and fillEditView hand them to a DateChoiceModel, formatDateTime renders them for
 * the show-mode TextModel, and readValue stores the picker's milliseconds on save. A null data
 * object, an empty value or the literal "946656000000" counts as no value on every read path.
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
 * 日期时间视图控件
 */

public class DateWithHourPresenter extends BaseFieldModelViewPresenter {

    @Override
    public boolean accepts(Object arg) {
        return isDateTimeField((FieldModelViewArg) arg);
    }

    /**
     * Matches only type code 1001, so a field with code 7 goes to DatePresenter instead.
     */
    public boolean isDateTimeField(FieldModelViewArg arg) {
        return arg != null
                && arg.fieldInfo != null
                && arg.fieldInfo.mFieldtype == 1001;
    }

    @Override
    protected CustomFieldModelView createEditView(Context context, FieldModelViewArg arg) {
        DateChoiceModel edtModel = new DateChoiceModel(context);
        edtModel.setTag(arg.fieldInfo);
        UserDefineFieldDataInfo dataInfo = arg.dataInfo;
        // A missing or empty value, or "946656000000", leaves the picker unloaded with just the
        // hint.
        if (dataInfo != null && !TextUtils.isEmpty(dataInfo.mFieldvalue.mValue) && !"946656000000".equals(dataInfo.mFieldvalue.mValue)) {
            edtModel.loadData(dataInfo.mFieldvalue.mValue);
        }
        edtModel.setHint("请选择");
        return edtModel;
    }

    @Override
    protected CustomFieldModelView createShowView(Context context, FieldModelViewArg arg) {
        String dateStr = formatDateTime(arg);
        TextModel model = new TextModel(context);
        model.setTag(arg.fieldInfo);
        // mIsselfclone has already been narrowed by applyFieldAuth when authority is applied, so
        // copying follows the field's effective authority.
        model.setCloneable(arg.fieldInfo.mIsselfclone);
        model.setSingleLine(false);
        model.getContentView().setHint("未选择");
        model.setContentText(dateStr);
        return model;
    }

    /**
     * Gives the raw millisecond string for fillEditView, or "" when there is no usable value, so
     * the picker is reset instead of keeping an older date.
     */
    public String getDateTimeValue(FieldModelViewArg arg) {
        UserDefineFieldDataInfo dataInfo = arg.dataInfo;
        if (dataInfo != null && !TextUtils.isEmpty(dataInfo.mFieldvalue.mValue)
                && !"946656000000".equals(dataInfo.mFieldvalue.mValue)) {
            return dataInfo.mFieldvalue.mValue;
        } else {
            return "";
        }
    }

    public String formatDateTime(FieldModelViewArg arg) {
        String dateStr = "";
        // HH is the 24-hour clock; minutes are shown and seconds are dropped, so two values within
        // the same minute look identical. The time zone is the device default.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        UserDefineFieldDataInfo dataInfo = arg.dataInfo;

        if (dataInfo != null && !TextUtils.isEmpty(dataInfo.mFieldvalue.mValue) && !"946656000000".equals(dataInfo.mFieldvalue.mValue)) {
            // Parses the stored string as epoch milliseconds; the result stays "" when the value
            // counts as missing.
            dateStr = format.format(new Date(ReflectXUtils.parseLong(dataInfo.mFieldvalue.mValue)));
        }
        return dateStr;
    }

    @Override
    protected void fillEditView(CustomFieldModelView modelView, FieldModelViewArg arg) {
        if (modelView instanceof DateChoiceModel) {
            ((DateChoiceModel) modelView).loadData(getDateTimeValue(arg));
        }
    }

    @Override
    protected void fillShowView(CustomFieldModelView modelView, FieldModelViewArg arg) {
        if (modelView instanceof TextModel) {
            ((TextModel) modelView).setContentText(formatDateTime(arg));
        }
    }

    @Override
    protected void readValue(CustomFieldModelView modelView, UserDefineFieldDataInfo dataInfo) {
        if (modelView instanceof DateChoiceModel) {
            // Writes only when the picker holds a value; clearing the picker therefore does not
            // erase mValue.
            if (!((DateChoiceModel) modelView).isEmpty())
                dataInfo.mFieldvalue.mValue = "" + ((DateChoiceModel) modelView).getTimeMillis();
        }
    }
}
