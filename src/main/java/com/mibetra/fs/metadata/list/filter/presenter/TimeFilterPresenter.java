/*
 * Handles filter fields whose type key is the time type, giving the shared time-filter base a
 * time-only picker and the field's own format.
 */
package com.mibetra.fs.metadata.list.filter.presenter;

import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.fields.TimeField;
import com.mibetra.fs.metadata.list.filter.bean.FilterViewArg;
import com.mibetra.fs.metadata.list.filter.modelView.DateTimeFilterModel;

public class TimeFilterPresenter extends BaseTimeFilterPresenter {

    @Override
    public boolean accept(Object src) {
        return isTimeType((FilterViewArg) src);
    }

    public boolean isTimeType(FilterViewArg arg) {
        return arg != null && arg.field != null && FieldType.TIME.key.equals(arg.field.getType());
    }

    @Override
    protected DateTimeFilterModel.ChoiceTimeType getChoiceTimeType(FilterViewArg arg) {
        return DateTimeFilterModel.ChoiceTimeType.TIME;
    }

    @Override
    protected String getDateFormat(FilterViewArg arg) {
        // Reads the format from the field viewed as a TimeField; arg.field must be non-null, which
        // isTimeType ensures for accepted args.
        return arg.field.to(TimeField.class).getDateFormat();
    }
}
