/*
 * Inherits the text default and max length readers from TextFormField and adds nothing.
 */
package com.mibetra.fs.metadata.beans.formfields;

import java.util.Map;

/**
 * An email address input.
 */
public class EmailFormField extends TextFormField {

    public EmailFormField() {
    }

    public EmailFormField(Map<String, Object> map) {
        super(map);
    }
}
