/*
 * Shared presenter for date and time fields. Edit mode uses a DateTimeMView whose choice type each
 * subclass supplies, and display mode uses a plain TextMView filled by the base setValue. The
 * field value is read back as a long from the date view.
 */
package com.mibetra.fs.metadata.modify.modelviews.field.presenter;

import android.content.Context;

import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.formfields.TimeFormField;
import com.mibetra.fs.metadata.modify.modelviews.field.DateTimeMView;
import com.mibetra.fs.metadata.modify.modelviews.field.TextMView;
import com.mibetra.fs.metadata.modify.remote_calculate.RemoteExpressionExecutor;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.modelviews.ModelView;

/**
 * 日期字段
 * Presenter
 */
public abstract class BaseTimeMViewPresenter extends BaseFieldMViewPresenter {

    @Override
    public Object getFieldValue(ModelView modelView, FormFieldViewArg arg) {
        // Any other view, such as the text view used in display mode, yields 0L.
        if(modelView instanceof DateTimeMView){
            DateTimeMView dateTimeMView = (DateTimeMView) modelView;
            return dateTimeMView.getTime();
        }
        return 0L;
    }

    @Override
    protected ModelView createInfoView(Context context, FormFieldViewArg arg) {
        TextMView infoView = new TextMView(context);
        return infoView;
    }

    @Override
    protected ModelView createEditView(Context context, FormFieldViewArg arg) {
        DateTimeMView dateTimeMView = new DateTimeMView(context, getTimeChoiceType());
        return dateTimeMView;
    }

    @Override
    protected void updateEditView(ModelView modelView, FormFieldViewArg arg) {
        if(modelView instanceof DateTimeMView){
            DateTimeMView timeMView = (DateTimeMView)modelView;
            TimeFormField timeFormField = arg.formField.to(TimeFormField.class);
            // The pattern comes from the field's own date format.
            timeMView.setPattern(timeFormField.getDateFormat());
            timeMView.refreshIcon(true);

            String value = "";
            // A null value becomes an empty string before parsing; otherwise its toString text is
            // parsed.
            if(arg.value!=null){
                value = arg.value.toString();
            }
            timeMView.setTime(MetaDataUtils.parseLongOrZero(value));
            RemoteExpressionExecutor.bindTextWatcher(timeMView.getRemoteCalculable(), timeMView.getValueView());
        }
    }

    protected abstract DateTimeMView.ChoiceTimeType getTimeChoiceType();
}
