/*
 * Base view over one field description map from an object describe. type and define_type are
 * turned into enums, and an unknown key gives null.
 */
package com.mibetra.fs.metadata.beans.fields;

import com.mibetra.fs.metadata.beans.MetaData;
import java.util.Map;

/**
 * A field of an object describe, by api name; subclasses read their own type's settings.
 */
public class Field extends MetaData {

    public Field() {
    }

    public Field(Map<String, Object> map) {
        super(map);
    }

    public String getApiName() {
        return getString("api_name");
    }

    public String getLabel() {
        return getString("label");
    }

    public void setLabel(String value) {
        put("label", value);
    }

    public String getType() {
        return getString("type");
    }

    public void setType(String value) {
        put("type", value);
    }

    public FieldType getFieldType() {
        // Gives null for a type that FieldType does not list, so a caller comparing with == simply
        // finds no match.
        return FieldType.valueOfKey(getType());
    }

    public FieldDefineType getDefineType() {
        return FieldDefineType.valueOfKey(getString("define_type"));
    }

    public boolean isIndex() {
        return getBoolean("is_index");
    }

    public boolean isRequired() {
        return getBoolean("is_required");
    }

    public long getCreateTime() {
        // create_time is read as a long. Text such as "1.5E12" also parses, to 1500000000000, and
        // a missing value gives 0.
        return getLong("create_time");
    }
}
