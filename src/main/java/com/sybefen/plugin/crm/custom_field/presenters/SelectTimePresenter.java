/*
 * Renders a date-time custom field, field type 15, as a picker-style view in both edit and show
 * modes. Stored values are millisecond timestamps held as text. formatTimestamp turns them into
 * minute-precision text for both modes, and readValue writes the picker's millisecond text back so
 * the next fill can parse it again. The show view has its click listener removed and its arrow
 * hidden, so tapping it does nothing.
 */
package com.sybefen.plugin.crm.custom_field.presenters;

import android.content.Context;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.SelectTimeModel;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.presenters.basic.BaseFieldModelViewPresenter;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SelectTimePresenter extends BaseFieldModelViewPresenter {
    /**
     * One formatter is shared by every instance and every call. It uses the default time zone, so
     * the same stored value can read differently on devices set to different zones.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    public boolean accepts(Object object) {
        // An argument that is not a FieldModelViewArg throws ClassCastException here. A null
        // argument casts without error and is then rejected by isSelectTimeField.
        return isSelectTimeField((FieldModelViewArg) object);
    }


    private static String formatTimestamp(String timestamp) {
        // Null or non-numeric text throws NumberFormatException, which is caught neither here nor
        // in the create and fill methods.
        long time = Long.valueOf(timestamp);
        // 946656000000 is 2000-01-01 00:00 (UTC+8) and is shown as an empty time
        if (time != 946656000000L) {
            // For example, "60000" gives one minute past the epoch, printed in the device's local
            // zone.
            Date date = new Date(time);
            return dateFormat.format(date);
        }
        return "";
    }

    @Override
    protected CustomFieldModelView createEditView(Context context, FieldModelViewArg arg) {
        SelectTimeModel model = new SelectTimeModel(context);
        model.applyStyle(false);
        if (arg.dataInfo != null) {
            // With no stored data, the content is left as the new model sets it; only the
            // placeholder hint below is applied.
            model.setContentText(formatTimestamp(arg.dataInfo.mFieldvalue.mValue));
        }
        model.setHint("\u8bf7\u9009\u62e9");//请选择
        return model;
    }

    @Override
    protected CustomFieldModelView createShowView(Context context, FieldModelViewArg arg) {
        SelectTimeModel model = new SelectTimeModel(context);
        model.applyStyle(true);
        fillShowView(model, arg);
        model.setHint("\u672a\u9009\u62e9");//未选择
        return model;
    }


    @Override
    protected void fillEditView(CustomFieldModelView view, FieldModelViewArg arg) {
        if (view instanceof SelectTimeModel) {
            SelectTimeModel model = (SelectTimeModel) view;
            model.setContentText(arg.dataInfo == null ? "" : formatTimestamp(arg.dataInfo.mFieldvalue.mValue));
        }
    }

    @Override
    protected void fillShowView(CustomFieldModelView view, FieldModelViewArg arg) {
        if (view instanceof SelectTimeModel) {
            SelectTimeModel model = (SelectTimeModel) view;
            model.setContentText(arg.dataInfo == null ? "" : formatTimestamp(arg.dataInfo.mFieldvalue.mValue));
            // Passing null clears any listener the model had, so the read-only view does not react
            // to taps.
            model.getView().setOnClickListener(null);
            model.setArrowVisible(false);
        }
    }

    @Override
    protected void readValue(CustomFieldModelView view, UserDefineFieldDataInfo dataInfo) {
        if (view instanceof SelectTimeModel) {
            SelectTimeModel model = (SelectTimeModel) view;
            // Unlike the single-choice presenter, there is no emptiness check, so whatever
            // getTimeMillisText returns replaces the stored value.
            dataInfo.mFieldvalue.mValue = model.getTimeMillisText(true);
        }
    }

    public boolean isSelectTimeField(FieldModelViewArg arg) {
        // Only type code 15 matches. A null arg or a null fieldInfo gives false before the type is
        // read.
        return arg != null && arg.fieldInfo != null && arg.fieldInfo.mFieldtype == 15;
    }
}
