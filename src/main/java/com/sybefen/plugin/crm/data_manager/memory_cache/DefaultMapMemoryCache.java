/*
 * Holds the entries in a private HashMap whose map object is never handed out, though the values
 * are. setDataMap and addDataMap copy entries in, and getDataMap returns a copy, so outside
 * changes to those maps do not reach the cache.
 */
package com.sybefen.plugin.crm.data_manager.memory_cache;

import com.sybefen.plugin.crm.data_manager.memory_cache.protocol.IMapMemoryCache;
import com.sybefen.plugin.crm.data_manager.protocol.IDataFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 一级缓存，数据量较低的情况下使用，最简单的缓存策略
 */
public class DefaultMapMemoryCache<T> implements IMapMemoryCache<T> {

    private Map<Object, T> dataMap = new HashMap<>();

    @Override
    public void setDataMap(Map<Object, T> dataMap) {
        if (this.dataMap == null) {
            this.dataMap = new HashMap<Object, T>();
        } else {
            this.dataMap.clear();
        }
        // A null argument leaves the cache empty rather than failing.
        if (dataMap != null) {
            this.dataMap.putAll(dataMap);
        }
    }

    @Override
    public T getObjectByKey(Object key) {
        return dataMap.get(key);
    }

    @Override
    public List<T> getListByKeys(List keys) {
        List<T> results;
        // Missing keys give null at their position, so the result matches keys in size and order:
        // keys [a, x] with only a stored gives [valueOfA, null].
        if (keys == null) {
            results = null;
        } else {
            results = new ArrayList<>();
            for (Object k : keys) {
                results.add(dataMap.get(k));
            }
        }
        return results;
    }

    @Override
    public Map<Object, T> getDataMap() {
        Map<Object, T> newMap = new HashMap<>();
        if (dataMap != null) {
            newMap.putAll(dataMap);
        }
        return newMap;
    }

    @Override
    public void addData(Object key, T data) {
        dataMap.put(key, data);
    }

    @Override
    public void addDataMap(Map<Object, T> map) {
        dataMap.putAll(map);
    }

    @Override
    public List<T> getDataListByFilter(IDataFilter<T> filter) {
        List<T> list = new ArrayList<>();
        Set<Object> keySet = dataMap.keySet();
        // Results follow HashMap iteration order, not insertion order; filter must be non-null
        // whenever the map has entries.
        for (Object key : keySet) {
            T data = dataMap.get(key);
            if (filter.accept(data)) {
                list.add(data);
            }
        }
        return list;
    }

    @Override
    public void clear() {
        dataMap.clear();
    }

    @Override
    public boolean isEmpty() {
        return dataMap == null || dataMap.isEmpty();
    }
}
