/*
 * Reads a text field's max_length as an int and its pattern as a string from the backing map.
 */
package com.mibetra.fs.metadata.beans.fields;

import java.util.Map;

/**
 * A text field with its most length and the pattern its text must match.
 */
public class TextField extends Field {

    public TextField() {
    }

    public TextField(Map<String, Object> map) {
        super(map);
    }

    public int getMaxLength() {
        return getInt("max_length");
    }

    public String getPattern() {
        return getString("pattern");
    }
}
