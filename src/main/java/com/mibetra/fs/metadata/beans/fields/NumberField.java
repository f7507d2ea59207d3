/*
 * Reads a number field's size settings from its backing map: decimal_places, length and
 * max_length, each as an int through getInt.
 */
package com.mibetra.fs.metadata.beans.fields;

import java.util.Map;

/**
 * A number field: integer digits (length), decimal places and total length.
 */
public class NumberField extends Field {

    public NumberField() {
    }

    public NumberField(Map<String, Object> map) {
        super(map);
    }

    public int getDecimalPlaces() {
        return getInt("decimal_places");
    }

    public int getLength() {
        return getInt("length");
    }

    public int getMaxLength() {
        return getInt("max_length");
    }
}
