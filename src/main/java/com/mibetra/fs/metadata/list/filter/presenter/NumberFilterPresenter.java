/*
 * Sets up the numeric filter input for number and count fields, tightening the base numeric edit
 * text with limits taken from the field's metadata.
 */
package com.mibetra.fs.metadata.list.filter.presenter;

import android.widget.EditText;

import com.afollestad.materialdialogs.util.EditInputUtils;
import com.mibetra.fs.metadata.beans.fields.Field;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.fields.NumberField;
import com.mibetra.fs.metadata.list.filter.bean.FilterViewArg;

public class NumberFilterPresenter extends BaseNumFilterPresenter {
    @Override
    public boolean accept(Object src) {
        return isNumberType((FilterViewArg) src);
    }

    public boolean isNumberType(FilterViewArg arg) {
        return arg != null && arg.field != null && (FieldType.NUMBER.key.equals(arg.field.getType()) || FieldType.COUNT.key.equals(arg.field.getType()));
    }

    @Override
    protected void setupEditText(EditText editText, Field field) {
        // Base setup runs first so these limits are layered on top of it; the field's length is
        // passed as the maximum integer digits and its decimal places go to the signed-decimal
        // input helper.
        super.setupEditText(editText, field);
        NumberField number = field.to(NumberField.class);
        EditInputUtils.setMaxIntegerDigits(editText, number.getLength());
        EditInputUtils.setOptionalSignedDecimalInput(editText, number.getDecimalPlaces(), true);
    }

}
