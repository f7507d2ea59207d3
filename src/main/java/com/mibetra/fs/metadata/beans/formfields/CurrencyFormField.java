/*
 * Inherits all number readers from NumberFormField unchanged: default value, length and decimal
 * places.
 */
package com.mibetra.fs.metadata.beans.formfields;

import java.util.Map;

/**
 * A currency input, read as a number.
 */
public class CurrencyFormField extends NumberFormField {

    public CurrencyFormField() {
    }

    public CurrencyFormField(Map<String, Object> map) {
        super(map);
    }
}
