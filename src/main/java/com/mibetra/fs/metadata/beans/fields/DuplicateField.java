/*
 * Typed view over a cascading choice field's description.
 */
package com.mibetra.fs.metadata.beans.fields;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A multi-level (cascading) choice field and its option tree.
 */
public class DuplicateField extends Field {

    public DuplicateField() {
    }

    public DuplicateField(Map<String, Object> map) {
        super(map);
    }

    public ArrayList<DuplicateOption> getOptions() {
        List<DuplicateOption> options = getMetaDataList("options", DuplicateOption.class);
        // The list is copied into an ArrayList, but its options still share the nested maps. Gives
        // null when options is absent.
        return options == null ? null : new ArrayList<>(options);
    }
}
