/*
 * Holds every record value in one map and offers typed getters that convert loosely instead of
 * throwing. Subclasses add named accessors over keys of the same map. getMetaData, getMetaDataList
 * and to pass this map, or maps nested in it, to MetaDataParser, which wraps them without copying,
 * so writes through any wrapper show in all of them. Jackson sees only the any-getter and
 * any-setter because auto-detection is switched off, and fastjson writes the record through
 * toJSONString.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONAware;
import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A metadata record as the server sends it: a map of values by key. Subclasses read their own keys
 * from it; {@link #to(Class)} views the same map as another kind of record. In JSON it is the bare
 * map (fastjson and Jackson).
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.NONE)
public class MetaData implements Serializable, JSONAware {
    /**
     * Never null after construction. The constructor keeps the caller's map as is, so the caller
     * and this record share it.
     */
    protected Map<String, Object> map;

    public MetaData() {
        this(null);
    }

    public MetaData(Map<String, Object> map) {
        this.map = map == null ? new HashMap<String, Object>() : map;
    }

    @JsonAnyGetter
    public Map<String, Object> getMap() {
        return map;
    }

    public Object get(String key) {
        return map.get(key);
    }

    @JSONField(unwrapped = true)
    @JsonAnySetter
    public void put(String key, Object value) {
        map.put(key, value);
    }

    public String getString(String key) {
        Object value = map.get(key);
        return value == null ? null : value.toString();
    }

    /**
     * true for Boolean true and for the text "true" in any case.
     */
    public boolean getBoolean(String key) {
        Object value = map.get(key);
        // A Boolean is returned as is. Any other value goes through its text, so "TRUE" gives
        // true, while "yes" or the number 1 give false.
        return value instanceof Boolean ? (Boolean) value : value != null && Boolean.parseBoolean(value.toString());
    }

    /**
     * 0 when absent or not a number.
     */
    public int getInt(String key) {
        Object value = map.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            // Text is parsed as a double and then cast, so "12.7" gives 12 and "-3.9" gives -3.
            // Values past the int range clamp to its limits, and "NaN" gives 0.
            return value == null ? 0 : (int) Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public long getLong(String key) {
        Object value = map.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? 0 : (long) Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public double getDouble(String key) {
        Object value = map.get(key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return value == null ? 0 : Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The map under key as a record of the given kind, or null.
     */
    public <T extends MetaData> T getMetaData(String key, Class<T> clazz) {
        Object value = map.get(key);
        // A nested map is wrapped, not copied. A value that is already a MetaData is not a Map, so
        // it gives null.
        return value instanceof Map ? MetaDataParser.toMetaData((Map) value, clazz) : null;
    }

    /**
     * The list of maps under key as records of the given kind, or null when there is no list.
     */
    public <T extends MetaData> List<T> getMetaDataList(String key, Class<T> clazz) {
        Object value = map.get(key);
        // toMetaDatas drops entries that are not maps, so the result may be shorter than the
        // stored list.
        return value instanceof List ? MetaDataParser.toMetaDatas((List) value, clazz) : null;
    }

    /**
     * The list under key, or an empty one.
     */
    public <T> List<T> getList(String key) {
        Object value = map.get(key);
        // The stored list itself is returned, so adding to it changes the record. The fresh empty
        // list returned when the key is absent is not stored back, so anything added to it is
        // lost.
        return value instanceof List ? (List<T>) value : new ArrayList<T>();
    }

    /**
     * This record's map seen as a record of another kind; changes show in both.
     */
    public <T extends MetaData> T to(Class<T> clazz) {
        return MetaDataParser.toMetaData(map, clazz);
    }

    @Override
    public String toJSONString() {
        return JSON.toJSONString(map);
    }
}
