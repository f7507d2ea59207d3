/*
 * Reads a number input's settings. The default comes back as the raw string, not parsed, and
 * length and decimal places come back as ints.
 */
package com.mibetra.fs.metadata.beans.formfields;

import java.util.Map;

/**
 * A number input: default, integer digits (length) and decimal places.
 */
public class NumberFormField extends FormField {

    public NumberFormField() {
    }

    public NumberFormField(Map<String, Object> map) {
        super(map);
    }

    public String getDefaultValue() {
        return getString("default_value");
    }

    public int getDecimalPlaces() {
        return getInt("decimal_places");
    }

    public int getLength() {
        return getInt("length");
    }
}
