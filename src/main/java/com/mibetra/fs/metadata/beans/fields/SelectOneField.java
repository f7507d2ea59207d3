/*
 * Reads a choice field's options key either as the raw list of maps, by unchecked cast, or as
 * Option wrappers through getMetaDataList.
 */
package com.mibetra.fs.metadata.beans.fields;

import java.util.List;
import java.util.Map;

/**
 * A single choice field and its options.
 */
public class SelectOneField extends Field {

    public SelectOneField() {
    }

    public SelectOneField(Map<String, Object> map) {
        super(map);
    }

    public List<Map<String, Object>> getOptions() {
        return (List<Map<String, Object>>) get("options");
    }

    public List<Option> getOptionsOfMetaData() {
        return getMetaDataList("options", Option.class);
    }
}
