/*
 * Base for group fields. It reads group_type, copies the fields map into an ordered map from part
 * name to field api name, and keeps a layout button in the backing map.
 */
package com.mibetra.fs.metadata.beans.fields.group;

import com.mibetra.fs.metadata.beans.ButtonOption;
import com.mibetra.fs.metadata.beans.fields.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A group field: several fields shown as one (area, payment, sign in). group_type names the
 * kind, fields maps each part to its field's api name.
 */
public class GroupField extends Field {

    public GroupField() {
    }

    public GroupField(Map<String, Object> map) {
        super(map);
    }

    public String getGroupType() {
        return getString("group_type");
    }

    public Map<String, String> getFields() {
        // LinkedHashMap keeps the source map's iteration order. Keys and non-null values become
        // strings and null values stay null. A missing or non-map fields key gives an empty map.
        Map<String, String> fields = new LinkedHashMap<>();
        Object map = get("fields");
        if (map instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) map).entrySet()) {
                fields.put(String.valueOf(entry.getKey()), entry.getValue() == null ? null : entry.getValue().toString());
            }
        }
        return fields;
    }

    /**
     * The layout button that acts on this group, if any; not part of the describe: it is kept in
     * this field's own copy of the map, so that to() carries it and another button's copy of the
     * same describe field keeps its own.
     */
    public ButtonOption getButtonOption() {
        return (ButtonOption) get("button_option");
    }

    public void setButtonOption(ButtonOption buttonOption) {
        // Copying first makes the put land in a new map, so the map this field was built from is
        // left unchanged.
        map = new HashMap<>(map);
        put("button_option", buttonOption);
    }
}
