/*
 * Reads a multiple choice by viewing its map as a single choice through to, so options and usable
 * options are found the same way for both kinds.
 */
package com.mibetra.fs.metadata.beans.formfields;

import com.mibetra.fs.metadata.beans.fields.Option;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A multiple choice: a single choice's options, and a list of option values as default.
 */
public class SelectManyFormField extends FormField {

    public SelectManyFormField() {
    }

    public SelectManyFormField(Map<String, Object> map) {
        super(map);
    }

    public List<Option> getOptions() {
        return to(SelectOneFormField.class).getOptions();
    }

    public List<Option> getOptionsUsable() {
        return to(SelectOneFormField.class).getOptionsUsable();
    }

    public List<String> getDefaultValue() {
        Object value = get("default_value");
        // A missing or non-list default gives null, not an empty list. Each element becomes text,
        // so [1, "a"] gives ["1", "a"].
        if (!(value instanceof List)) {
            return null;
        }
        List<String> values = new ArrayList<>();
        for (Object o : (List) value) {
            values.add(String.valueOf(o));
        }
        return values;
    }
}
