/*
 * Reads a switch's default_value key after checking that it is present, so an absent default stays
 * distinct from false.
 */
package com.mibetra.fs.metadata.beans.formfields;

import java.util.Map;

/**
 * A yes/no switch and its default.
 */
public class BooleanFormField extends FormField {

    public BooleanFormField() {
    }

    public BooleanFormField(Map<String, Object> map) {
        super(map);
    }

    /**
     * null when there is no default.
     */
    public Boolean getDefaultValue() {
        return get("default_value") == null ? null : getBoolean("default_value");
    }
}
