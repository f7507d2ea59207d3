/*
 * Inherits the text default and max length readers from TextFormField and adds nothing of its own.
 */
package com.mibetra.fs.metadata.beans.formfields;

import java.util.Map;

/**
 * A phone number input.
 */
public class PhoneNumberFormField extends TextFormField {

    public PhoneNumberFormField() {
    }

    public PhoneNumberFormField(Map<String, Object> map) {
        super(map);
    }
}
