/*
 * Returns the employee_render_fields key as one string read by getString, not as a list, even
 * though the key is plural.
 */
package com.mibetra.fs.metadata.beans.formfields;

import java.util.Map;

/**
 * An employee shown through one of its own fields (employee_render_fields, e.g. "name").
 */
public class EmployeeNestFormField extends FormField {

    public EmployeeNestFormField() {
    }

    public EmployeeNestFormField(Map<String, Object> map) {
        super(map);
    }

    public String getEmployeeRenderFields() {
        return getString("employee_render_fields");
    }
}
