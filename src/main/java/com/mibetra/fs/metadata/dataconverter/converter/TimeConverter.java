/*
 * Gives AbsTimeConverter the display pattern for time fields: the field's date format, or "HH:mm"
 * when that is null or empty.
 */
package com.mibetra.fs.metadata.dataconverter.converter;

import android.text.TextUtils;

import com.mibetra.fs.metadata.beans.fields.TimeField;

public class TimeConverter extends AbsTimeConverter{
    @Override
    protected String getFormat(IFieldContext fieldContext) {
        TimeField timeField=fieldContext.getField().to(TimeField.class);
        return TextUtils.isEmpty(timeField.getDateFormat())?"HH:mm":timeField.getDateFormat();
    }


}
