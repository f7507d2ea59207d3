/*
 * Typed view over an employee field's description. is_single counts only for Boolean true or the
 * text "true", and a missing key reads as false.
 */
package com.mibetra.fs.metadata.beans.fields;

import java.util.Map;

/**
 * An employee field, holding one or several employee ids.
 */
public class EmployeeField extends Field {

    public EmployeeField() {
    }

    public EmployeeField(Map<String, Object> map) {
        super(map);
    }

    public boolean isSingle() {
        return getBoolean("is_single");
    }
}
