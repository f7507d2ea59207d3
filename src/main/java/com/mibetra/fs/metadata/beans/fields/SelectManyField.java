/*
 * Inherits the option readers of SelectOneField, so both choice kinds read options the same way.
 */
package com.mibetra.fs.metadata.beans.fields;

import java.util.Map;

/**
 * A multiple choice field; its options are read as a single choice field's.
 */
public class SelectManyField extends SelectOneField {

    public SelectManyField() {
    }

    public SelectManyField(Map<String, Object> map) {
        super(map);
    }
}
