/*
 * Wraps a section's map and reads from it the header and the entries under "form_fields", either
 * as raw maps or as FormField objects built through getMetaDataList.
 */
package com.mibetra.fs.metadata.beans.sections;

import com.mibetra.fs.metadata.beans.MetaData;
import com.mibetra.fs.metadata.beans.formfields.FormField;
import java.util.List;
import java.util.Map;

/**
 * A titled group of form fields within a form component.
 */
public class Section extends MetaData {

    public Section() {
    }

    public Section(Map<String, Object> map) {
        super(map);
    }

    public String getHeader() {
        return getString("header");
    }

    public List<Map<String, Object>> getFormFieldMaps() {
        // The unchecked cast checks only that the value is a List or null; its elements are not
        // checked until they are read as maps.
        return (List<Map<String, Object>>) get("form_fields");
    }

    public List<FormField> getFormFields() {
        return getMetaDataList("form_fields", FormField.class);
    }
}
