package com.mibetra.fs.metadata.beans.formfields;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A multiple choice; its default is a list of option values.
 */
public class SelectManyFormField extends SelectOneFormField {

    public SelectManyFormField() {
    }

    public SelectManyFormField(Map<String, Object> map) {
        super(map);
    }

    public List<String> getDefaultValue() {
        Object value = get("default_value");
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
