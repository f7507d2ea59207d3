/*
 * Gives AbsTimeConverter the date field's own format, or "yyyy-MM-dd" when the field sets none.
 */
package com.mibetra.fs.metadata.dataconverter.converter;

import android.text.TextUtils;

import com.mibetra.fs.metadata.beans.fields.DateField;

public class DateConverter extends AbsTimeConverter {
    @Override
    protected String getFormat(IFieldContext fieldContext) {
        DateField dateField = fieldContext.getField().to(DateField.class);
        return TextUtils.isEmpty(dateField.getDateFormat()) ? "yyyy-MM-dd" : dateField.getDateFormat();
    }
}
