/*
 * Inherits the text default and max length readers from TextFormField without change.
 */
package com.mibetra.fs.metadata.beans.formfields;

import java.util.Map;

/**
 * A multi-line text input.
 */
public class LongTextFormField extends TextFormField {

    public LongTextFormField() {
    }

    public LongTextFormField(Map<String, Object> map) {
        super(map);
    }
}
