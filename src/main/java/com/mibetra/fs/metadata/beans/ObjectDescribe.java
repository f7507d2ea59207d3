/*
 * Describes an object type, keeping its field descriptions as nested maps under "fields".
 * getFields wraps each of them as a plain Field in a new LinkedHashMap on every call. Those Fields
 * share the nested maps, so edits through them reach the describe. getGroupFieldByGroupType scans
 * the same fields and views the match as a GroupField.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONType;
import android.text.TextUtils;
import com.mibetra.fs.metadata.beans.fields.Field;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.fields.group.GroupField;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An object's description: api name, display name, version and its fields by api name.
 */
@JSONType(deserializer = MetaDataParser.JsonDeserializer.class)
public class ObjectDescribe extends MetaData {

    public ObjectDescribe() {
    }

    public ObjectDescribe(Map<String, Object> map) {
        super(map);
    }

    public String getId() {
        return getString("_id");
    }

    public String getApiName() {
        return getString("api_name");
    }

    public void setApiName(String value) {
        put("api_name", value);
    }

    public String getDisplayName() {
        return getString("display_name");
    }

    public void setDisplayName(String value) {
        put("display_name", value);
    }

    public int getVersion() {
        return getInt("version");
    }

    /**
     * The field descriptions as maps, by api name; null when the describe has none.
     */
    public <T extends Map> Map<String, T> getFieldMaps() {
        return (Map<String, T>) get("fields");
    }

    /**
     * The fields by api name, in the describe's order; empty when it has none.
     */
    public Map<String, Field> getFields() {
        // LinkedHashMap keeps the order in which the describe's map iterates. The result is
        // rebuilt on each call, so a caller that loops over it should keep it.
        Map<String, Field> fields = new LinkedHashMap<>();
        Map<String, Map> maps = getFieldMaps();
        if (maps != null) {
            for (Map.Entry<String, Map> entry : maps.entrySet()) {
                // Null descriptions are skipped rather than wrapped.
                if (entry.getValue() != null) {
                    fields.put(entry.getKey(), new Field(entry.getValue()));
                }
            }
        }
        return fields;
    }

    /**
     * The first group field of this group type (area, payment, sign_in), or null.
     */
    public GroupField getGroupFieldByGroupType(String groupType) {
        for (Field field : getFields().values()) {
            // TextUtils.equals treats two nulls as equal, so a null groupType matches a group
            // field that has no group_type.
            if (field.getFieldType() == FieldType.GROUP && TextUtils.equals(groupType, field.getString("group_type"))) {
                return field.to(GroupField.class);
            }
        }
        return null;
    }
}
