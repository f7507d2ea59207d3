/*
 * Typed view over a field whose description nests the descriptions of its embedded records'
 * fields.
 */
package com.mibetra.fs.metadata.beans.fields;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A field holding a list of embedded records; its own fields are described in it.
 */
public class EmbeddedObjectListField extends Field {

    public EmbeddedObjectListField() {
    }

    public EmbeddedObjectListField(Map<String, Object> map) {
        super(map);
    }

    public Map<String, Field> getEmbeddedFields() {
        Map<String, Field> fields = new LinkedHashMap<>();
        Object maps = get("embedded_fields");
        // Non-map values are skipped. Each inner field becomes a plain Field sharing its map, in
        // stored order. The result is empty rather than null when embedded_fields is missing.
        if (maps instanceof Map) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) maps).entrySet()) {
                if (entry.getValue() instanceof Map) {
                    fields.put(entry.getKey(), new Field((Map<String, Object>) entry.getValue()));
                }
            }
        }
        return fields;
    }
}
