/*
 * Inherits the number readers from NumberFormField unchanged: a percentage has the same default,
 * length and decimal places.
 */
package com.mibetra.fs.metadata.beans.formfields;

import java.util.Map;

/**
 * A percentage input, read as a number.
 */
public class PercentileFormField extends NumberFormField {

    public PercentileFormField() {
    }

    public PercentileFormField(Map<String, Object> map) {
        super(map);
    }
}
