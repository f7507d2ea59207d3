/*
 * Returns the date_format key as given: a format string read by getString and not checked here.
 */
package com.mibetra.fs.metadata.beans.formfields;

import java.util.Map;

/**
 * A date, date time or time input and its format.
 */
public class TimeFormField extends FormField {

    public TimeFormField() {
    }

    public TimeFormField(Map<String, Object> map) {
        super(map);
    }

    public String getDateFormat() {
        return getString("date_format");
    }
}
