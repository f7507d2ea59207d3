/*
 * Handles filter fields whose type key is the date-time type, giving the shared time-filter base a
 * combined date and time picker and the field's own format string.
 */
package com.mibetra.fs.metadata.list.filter.presenter;

import com.mibetra.fs.metadata.beans.fields.DateTimeField;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.list.filter.bean.FilterViewArg;
import com.mibetra.fs.metadata.list.filter.modelView.DateTimeFilterModel;

public class DateTimeFilterPresenter extends BaseTimeFilterPresenter {

    @Override
    public boolean accept(Object src) {
        return isDateTimeType((FilterViewArg) src);
    }

    public boolean isDateTimeType(FilterViewArg arg) {
        return arg != null && arg.field != null && FieldType.DATE_TIME.key.equals(arg.field.getType());
    }

    @Override
    protected DateTimeFilterModel.ChoiceTimeType getChoiceTimeType(FilterViewArg arg) {
        return DateTimeFilterModel.ChoiceTimeType.DATE_TIME;
    }

    @Override
    protected String getDateFormat(FilterViewArg arg) {
        // Reads the format from the field viewed as a DateTimeField, so arg.field must be
        // non-null, which isDateTimeType checks for accepted args.
        return arg.field.to(DateTimeField.class).getDateFormat();
    }
}
