/*
 * Reads a record type field's options either as raw maps or as RecordTypeOption wrappers, and
 * finds one by api name with a linear scan.
 */
package com.mibetra.fs.metadata.beans.fields;

import android.text.TextUtils;
import java.util.List;
import java.util.Map;

/**
 * The record type field; its options are the object's record types.
 */
public class RecordTypeField extends Field {

    public RecordTypeField() {
    }

    public RecordTypeField(Map<String, Object> map) {
        super(map);
    }

    public List<Map<String, Object>> getOptions() {
        // The unchecked cast assumes that options holds maps with string keys.
        return (List<Map<String, Object>>) get("options");
    }

    public List<RecordTypeOption> getOptionsOfMetaData() {
        return getMetaDataList("options", RecordTypeOption.class);
    }

    /**
     * The record type with this api name, or null.
     */
    public RecordTypeOption getOptionById(String apiName) {
        List<RecordTypeOption> options = getOptionsOfMetaData();
        if (options != null) {
            for (RecordTypeOption option : options) {
                // TextUtils.equals treats two nulls as equal, so a null apiName matches the first
                // option that has no api_name.
                if (TextUtils.equals(option.getApiName(), apiName)) {
                    return option;
                }
            }
        }
        return null;
    }
}
