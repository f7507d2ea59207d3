/*
 * Adds the api_name key to an option map; RecordTypeField matches on this key when it looks up a
 * record type.
 */
package com.mibetra.fs.metadata.beans.fields;

import java.util.Map;

/**
 * A record type offered as an option, by api name.
 */
public class RecordTypeOption extends Option {

    public RecordTypeOption() {
    }

    public RecordTypeOption(Map<String, Object> map) {
        super(map);
    }

    public String getApiName() {
        return getString("api_name");
    }
}
