/*
 * Typed view over a date field's description. date_format is returned as sent, or null when
 * absent; nothing here parses it.
 */
package com.mibetra.fs.metadata.beans.fields;

import java.util.Map;

/**
 * A date field with its display format.
 */
public class DateField extends Field {

    public DateField() {
    }

    public DateField(Map<String, Object> map) {
        super(map);
    }

    public String getDateFormat() {
        return getString("date_format");
    }
}
