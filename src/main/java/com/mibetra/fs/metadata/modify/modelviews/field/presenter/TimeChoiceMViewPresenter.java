/*
 * Handles TIME fields by reusing BaseTimeMViewPresenter and only choosing the time-only mode of
 * DateTimeMView; creating, filling and reading the view are left to the base presenter.
 */
package com.mibetra.fs.metadata.modify.modelviews.field.presenter;

import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.modify.modelviews.field.DateTimeMView;

public class TimeChoiceMViewPresenter extends BaseTimeMViewPresenter {
    public boolean accept(Object o) {
        return canAccept((FormFieldViewArg) o);
    }

    public boolean canAccept(FormFieldViewArg formFieldViewArg) {
        return formFieldViewArg != null && formFieldViewArg.formField != null && formFieldViewArg.formField.getFieldType() == FieldType.TIME;
    }

    @Override
    protected DateTimeMView.ChoiceTimeType getTimeChoiceType() {
        return DateTimeMView.ChoiceTimeType.TIME;
    }
}
