/*
 * Typed view over a department field's description. is_single counts only for Boolean true or the
 * text "true", and a missing key reads as false.
 */
package com.mibetra.fs.metadata.beans.fields;

import java.util.Map;

/**
 * A department field, holding one or several department ids.
 */
public class DepartmentField extends Field {

    public DepartmentField() {
    }

    public DepartmentField(Map<String, Object> map) {
        super(map);
    }

    public boolean isSingle() {
        return getBoolean("is_single");
    }
}
