/*
 * Reads the employee pick's is_single key as a boolean through getBoolean, as DepartmentFormField
 * does.
 */
package com.mibetra.fs.metadata.beans.formfields;

import java.util.Map;

/**
 * An employee pick.
 */
public class EmployeeFormField extends FormField {

    public EmployeeFormField() {
    }

    public EmployeeFormField(Map<String, Object> map) {
        super(map);
    }

    public boolean isSingle() {
        return getBoolean("is_single");
    }
}
