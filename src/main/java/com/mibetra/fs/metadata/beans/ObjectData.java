/*
 * Wraps one object record's field map, with accessors for its system keys. Ext values live in a
 * separate map that is created lazily and is not part of the shared record map. They therefore
 * stay out of getMap, out of toJSONString and out of views made with to().
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONType;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A record of an object: its field values by api name. Ext values travel with the record inside
 * the app but are not among its field values.
 */
@JSONType(deserializer = MetaDataParser.JsonDeserializer.class)
public class ObjectData extends MetaData {

    public ObjectData() {
    }

    public ObjectData(Map<String, Object> map) {
        super(map);
    }

    /**
     * Null until the first putExtValue, so getExtMap returns null before then.
     */
    private HashMap<String, Object> extMap;

    public String getID() {
        return getString("_id");
    }

    public void setId(String value) {
        put("_id", value);
    }

    public String getName() {
        return getString("name");
    }

    public void setName(String value) {
        put("name", value);
    }

    public String getObjectDescribeApiName() {
        return getString("object_describe_api_name");
    }

    public void setObjectDescribeApiName(String value) {
        put("object_describe_api_name", value);
    }

    public void setObjectDescribeId(String value) {
        put("object_describe_id", value);
    }

    public String getRecordType() {
        return getString("record_type");
    }

    public void setRecordType(String value) {
        put("record_type", value);
    }

    public int getVersion() {
        // A missing or non-numeric version reads as 0.
        return getInt("version");
    }

    public void setVersion(int value) {
        put("version", value);
    }

    /**
     * The owner's employee id: the first of the owner list (or the owner value itself).
     */
    public String getOwnerId() {
        // The owner may arrive as a list of ids or as a single value. For a list, an empty list or
        // a null first entry gives null, and ["1001","1002"] gives "1001".
        Object owner = get("owner");
        if (owner instanceof List) {
            return ((List) owner).isEmpty() || ((List) owner).get(0) == null ? null : ((List) owner).get(0).toString();
        }
        return owner == null ? null : owner.toString();
    }

    /**
     * lock_status "1" marks a locked record.
     */
    public boolean isLocked() {
        // Only the text "1" counts. A numeric 1 also matches because getString uses toString,
        // while "true" does not.
        return "1".equals(getString("lock_status"));
    }

    public Map<String, Object> getExtMap() {
        return extMap;
    }

    public Object getExtValue(String key) {
        return extMap == null ? null : extMap.get(key);
    }

    public void putExtValue(String key, Object value) {
        if (extMap == null) {
            extMap = new HashMap<>();
        }
        extMap.put(key, value);
    }
}
