/*
 * Converts between raw maps and MetaData wrappers in both directions. Wrapping goes through each
 * class's public Map constructor, so every record class must declare one. The map is passed as is,
 * so a wrapper and its source share state. Unwrapping returns each record's live map. A null input
 * gives null throughout, and entries that are not maps are skipped.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps server maps as metadata records and unwraps records to maps for requests.
 */
public class MetaDataParser {

    private MetaDataParser() {
    }

    /**
     * A new record of the given kind over the same map; null for a null map.
     */
    public static <T extends MetaData> T toMetaData(Map map, Class<T> clazz) {
        if (map == null) {
            return null;
        }
        try {
            // Reflection needs a constructor whose parameter type is exactly Map; one taking
            // HashMap would not be found. Any failure, including one thrown inside the
            // constructor, comes out as IllegalArgumentException.
            return clazz.getConstructor(Map.class).newInstance(map);
        } catch (Exception e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a public constructor taking a Map", e);
        }
    }

    /**
     * Null for a null list; entries that are not maps are left out.
     */
    public static <T extends MetaData> List<T> toMetaDatas(List<?> maps, Class<T> clazz) {
        if (maps == null) {
            return null;
        }
        List<T> list = new ArrayList<>(maps.size());
        for (Object o : maps) {
            // An entry that is already wrapped is wrapped again over its own map, so a list of one
            // record kind can be read as another kind.
            if (o instanceof MetaData) {
                list.add(toMetaData(((MetaData) o).getMap(), clazz));
            } else if (o instanceof Map) {
                list.add(toMetaData((Map) o, clazz));
            }
        }
        return list;
    }

    public static <T extends MetaData> Map<String, T> toMetaDataMap(Map<String, ?> maps, Class<T> clazz) {
        if (maps == null) {
            return null;
        }
        Map<String, T> result = new HashMap<>();
        for (Map.Entry<String, ?> entry : maps.entrySet()) {
            // Keys whose value is null or not a map are left out of the result.
            if (entry.getValue() instanceof Map) {
                result.put(entry.getKey(), toMetaData((Map) entry.getValue(), clazz));
            }
        }
        return result;
    }

    public static <K, V> List<Map<K, V>> getMapList(List<? extends MetaData> metaDatas) {
        if (metaDatas == null) {
            return null;
        }
        List<Map<K, V>> list = new ArrayList<>(metaDatas.size());
        for (MetaData metaData : metaDatas) {
            // A null record stays a null entry, so positions match the input. The cast only
            // changes the generic type of the live map.
            list.add(metaData == null ? null : (Map<K, V>) (Map) metaData.getMap());
        }
        return list;
    }

    /**
     * Reads a JSON object into a record of the asked kind, every key into its map (fastjson would
     * otherwise take list and map getters for properties of their own).
     */
    public static class JsonDeserializer implements ObjectDeserializer {
        @Override
        public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
            // parseObject reads the whole brace-delimited object into a map before wrapping.
            // Nested values stay plain maps and lists until a getter wraps them.
            Map<String, Object> map = parser.parseObject();
            return map == null ? null : (T) toMetaData(map, (Class<? extends MetaData>) type);
        }

        @Override
        public int getFastMatchToken() {
            // Tells fastjson that this deserializer expects the start of an object.
            return JSONToken.LBRACE;
        }
    }

    /**
     * Detail records by object api name, as maps.
     */
    public static Map<String, List<Map<String, Object>>> getDataListMap(Map<String, ? extends List<? extends MetaData>> dataListMap) {
        if (dataListMap == null) {
            return null;
        }
        Map<String, List<Map<String, Object>>> result = new HashMap<>();
        for (Map.Entry<String, ? extends List<? extends MetaData>> entry : dataListMap.entrySet()) {
            // Each list goes through getMapList, so a null list maps to null under its key and
            // null records stay null entries.
            result.put(entry.getKey(), MetaDataParser.<String, Object>getMapList(entry.getValue()));
        }
        return result;
    }
}
