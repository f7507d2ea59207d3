/*
 * Inherits every accessor from NumberField and shares its description map.
 */
package com.mibetra.fs.metadata.beans.fields;

import java.util.Map;

/**
 * A currency field, read as a number.
 */
public class CurrencyField extends NumberField {

    public CurrencyField() {
    }

    public CurrencyField(Map<String, Object> map) {
        super(map);
    }
}
