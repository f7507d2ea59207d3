/*
 * Base wrapper for a layout field map. It gives typed getters and setters over the map's keys and
 * turns the field and render types into enums by key lookup.
 */
package com.mibetra.fs.metadata.beans.formfields;

import com.mibetra.fs.metadata.beans.MetaData;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import java.util.Map;

/**
 * A field as a layout shows it: its describe field's keys plus the layout's (read only, required,
 * render type, ...).
 */
public class FormField extends MetaData {

    public FormField() {
    }

    public FormField(Map<String, Object> map) {
        super(map);
    }

    /**
     * The layout names the field by field_name, the describe by api_name.
     */
    public String getFieldName() {
        String fieldName = getString("field_name");
        // Falling back to api_name lets a field built from a describe map, which has no
        // field_name, still report its name. Once setFieldName runs, field_name takes precedence.
        return fieldName == null ? getApiName() : fieldName;
    }

    public void setFieldName(String fieldName) {
        put("field_name", fieldName);
    }

    public String getApiName() {
        return getString("api_name");
    }

    public String getLabel() {
        return getString("label");
    }

    public FieldType getFieldType() {
        return FieldType.valueOfKey(getString("type"));
    }

    /**
     * RenderType.valueOfKey gives null for a missing or unknown render_type, so callers must check
     * the result.
     */
    public RenderType getRenderType() {
        return RenderType.valueOfKey(getString("render_type"));
    }

    public boolean isReadOnly() {
        return getBoolean("is_readonly");
    }

    public void setReadOnly(boolean readOnly) {
        put("is_readonly", readOnly);
    }

    public boolean isRequired() {
        return getBoolean("is_required");
    }

    public void setRequired(boolean required) {
        put("is_required", required);
    }

    public String getHelperText() {
        return getString("help_text");
    }

    public boolean defaultIsExpression() {
        return getBoolean("default_is_expression");
    }
}
