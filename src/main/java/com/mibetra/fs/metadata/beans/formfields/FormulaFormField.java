/*
 * Reads a formula's expression text and maps its return_type key to a RenderType, which is null
 * when the key is unknown.
 */
package com.mibetra.fs.metadata.beans.formfields;

import java.util.Map;

/**
 * A formula: its expression and the type of its result.
 */
public class FormulaFormField extends FormField {

    public FormulaFormField() {
    }

    public FormulaFormField(Map<String, Object> map) {
        super(map);
    }

    public String getExpression() {
        return getString("expression");
    }

    public RenderType getReturnType() {
        return RenderType.valueOfKey(getString("return_type"));
    }
}
