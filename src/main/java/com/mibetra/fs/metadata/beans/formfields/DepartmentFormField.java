/*
 * Reads the department pick's is_single key as a boolean through getBoolean.
 */
package com.mibetra.fs.metadata.beans.formfields;

import java.util.Map;

/**
 * A department pick.
 */
public class DepartmentFormField extends FormField {

    public DepartmentFormField() {
    }

    public DepartmentFormField(Map<String, Object> map) {
        super(map);
    }

    public boolean isSingle() {
        return getBoolean("is_single");
    }
}
