/*
 * Gives AbsTimeConverter the date-time field's own format, or "yyyy-MM-dd HH:mm" (minutes, no
 * seconds) when none is set.
 */
package com.mibetra.fs.metadata.dataconverter.converter;

import android.text.TextUtils;

import com.mibetra.fs.metadata.beans.fields.DateTimeField;

public class DateTimeConverter extends AbsTimeConverter {
    @Override
    protected String getFormat(IFieldContext fieldContext) {
        DateTimeField dateField = fieldContext.getField().to(DateTimeField.class);
        return TextUtils.isEmpty(dateField.getDateFormat()) ? "yyyy-MM-dd HH:mm" : dateField.getDateFormat();
    }
}
