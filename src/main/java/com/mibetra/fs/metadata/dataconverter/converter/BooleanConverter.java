/*
 * Shows "是" when the value's text is "true" in any case (e.g. "TRUE") and "否" for anything else;
 * null gives "".
 */
package com.mibetra.fs.metadata.dataconverter.converter;

import android.text.TextUtils;

public class BooleanConverter implements IFieldContentConverter {
    @Override
    public String convert(Object data, IFieldContext fieldContext) {
        if (data == null) {
            return "";
        }
        return TextUtils.equals("true", data.toString().toLowerCase()) ? "是" : "否";
    }
}
