/*
 * Reads a text input's default as a string and its max_length as an int. Email, phone, URL and
 * long text inputs inherit both.
 */
package com.mibetra.fs.metadata.beans.formfields;

import java.util.Map;

/**
 * A text input with its default text and most length.
 */
public class TextFormField extends FormField {

    public TextFormField() {
    }

    public TextFormField(Map<String, Object> map) {
        super(map);
    }

    public String getDefaultValue() {
        return getString("default_value");
    }

    public int getMaxLength() {
        return getInt("max_length");
    }
}
