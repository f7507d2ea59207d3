/*
 * Adds nothing to DateField; it only marks a time-of-day field type.
 */
package com.mibetra.fs.metadata.beans.fields;

import java.util.Map;

/**
 * A time of day field.
 */
public class TimeField extends DateField {

    public TimeField() {
    }

    public TimeField(Map<String, Object> map) {
        super(map);
    }
}
