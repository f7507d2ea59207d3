/*
 * Typed view over a count field's description map. It adds no keys beyond those Field reads.
 */
package com.mibetra.fs.metadata.beans.fields;

import java.util.Map;

/**
 * A count (summary) field over the records of a detail object.
 */
public class CountField extends Field {

    public CountField() {
    }

    public CountField(Map<String, Object> map) {
        super(map);
    }
}
