/*
 * Handles filter fields whose type key is the date type, giving the shared time-filter base a
 * date-only picker and the field's own date format.
 */
package com.mibetra.fs.metadata.list.filter.presenter;

import com.mibetra.fs.metadata.beans.fields.DateField;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.list.filter.bean.FilterViewArg;
import com.mibetra.fs.metadata.list.filter.modelView.DateTimeFilterModel;

public class DateFilterPresenter extends BaseTimeFilterPresenter {

    @Override
    public boolean accept(Object src) {
        // The cast assumes callers pass a FilterViewArg; a null arg passes the cast and is then
        // rejected by isDateType.
        return isDateType((FilterViewArg) src);
    }

    public boolean isDateType(FilterViewArg arg) {
        return arg != null && arg.field != null && FieldType.DATE.key.equals(arg.field.getType());
    }

    @Override
    protected DateTimeFilterModel.ChoiceTimeType getChoiceTimeType(FilterViewArg arg) {
        return DateTimeFilterModel.ChoiceTimeType.DATE;
    }

    @Override
    protected String getDateFormat(FilterViewArg arg) {
        return arg.field.to(DateField.class).getDateFormat();
    }
}
