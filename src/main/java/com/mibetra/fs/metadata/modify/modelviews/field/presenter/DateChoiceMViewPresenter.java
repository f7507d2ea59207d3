/*
 * Accepts DATE fields and configures the inherited BaseTimeMViewPresenter behaviour by returning
 * the DATA choice type.
 */
package com.mibetra.fs.metadata.modify.modelviews.field.presenter;

import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.modify.modelviews.field.DateTimeMView;

public class DateChoiceMViewPresenter extends BaseTimeMViewPresenter {

    @Override
    public boolean accept(Object arg) {
        return matches((FormFieldViewArg) arg);
    }

    public boolean matches(FormFieldViewArg arg) {
        // A null arg or null formField is rejected before the type is compared.
        return arg != null && arg.formField != null && arg.formField.getFieldType() == FieldType.DATE;
    }

    @Override
    protected DateTimeMView.ChoiceTimeType getTimeChoiceType() {
        return DateTimeMView.ChoiceTimeType.DATA;
    }
}
