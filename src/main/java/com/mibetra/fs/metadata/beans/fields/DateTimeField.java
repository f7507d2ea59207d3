/*
 * Adds nothing to DateField and reads the same date_format key from the shared map.
 */
package com.mibetra.fs.metadata.beans.fields;

import java.util.Map;

/**
 * A date and time field.
 */
public class DateTimeField extends DateField {

    public DateTimeField() {
    }

    public DateTimeField(Map<String, Object> map) {
        super(map);
    }
}
