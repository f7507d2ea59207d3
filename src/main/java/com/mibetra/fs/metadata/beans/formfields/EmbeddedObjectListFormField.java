/*
 * Wraps the embedded_fields list as FormField objects through getMetaDataList, so each embedded
 * field is read with the same getters as a top-level one.
 */
package com.mibetra.fs.metadata.beans.formfields;

import java.util.List;
import java.util.Map;

/**
 * A list of embedded records as a layout shows it, with the form fields of the embedded record.
 */
public class EmbeddedObjectListFormField extends FormField {

    public EmbeddedObjectListFormField() {
    }

    public EmbeddedObjectListFormField(Map<String, Object> map) {
        super(map);
    }

    public List<FormField> getEmbeddedFields() {
        return getMetaDataList("embedded_fields", FormField.class);
    }
}
