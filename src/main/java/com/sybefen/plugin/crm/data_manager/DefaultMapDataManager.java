/*
 * Serves map-shaped data of type T from an in-memory cache backed by a single JSON file on disk.
 * Every read first checks whether memory is empty and, if so, loads the whole file into memory
 * before answering, so the first read after construction or clearMemory costs a full disk read.
 * The writes reach different layers: setDataMap writes both, addDataMap changes memory only,
 * addData changes memory only unless two flags are both true, and flushToDisk copies memory to the
 * file.
 */
package com.sybefen.plugin.crm.data_manager;

import com.sybefen.plugin.crm.data_manager.disk_cache.DefaultMapDiskCache;
import com.sybefen.plugin.crm.data_manager.disk_cache.protocol.IMapDiskCache;
import com.sybefen.plugin.crm.data_manager.memory_cache.DefaultMapMemoryCache;
import com.sybefen.plugin.crm.data_manager.memory_cache.protocol.IMapMemoryCache;
import com.sybefen.plugin.crm.data_manager.protocol.IDataFilter;
import com.sybefen.plugin.crm.data_manager.protocol.IMapDataManager;

import java.io.File;
import java.util.List;
import java.util.Map;

public class DefaultMapDataManager<T> implements IMapDataManager<T> {

    /**
     * addData writes through to disk only when this and cacheReady are both true; otherwise the
     * entry reaches the file on the next flushToDisk or setDataMap.
     */
    private boolean autoSave;
    private IMapMemoryCache<T> memoryCache;
    private IMapDiskCache<T> diskCache;
    //仅在 autoSave 为true 时生效，是否需要等待完成将数据载入缓存
    private boolean cacheReady;

    public DefaultMapDataManager(File file, Class<T> classOfT) {
        memoryCache = new DefaultMapMemoryCache<>();
        diskCache = new DefaultMapDiskCache<>(file, classOfT);
    }


    @Override
    public void clearMemory() {
        if (memoryCache != null) {
            memoryCache.clear();
        }
    }

    @Override
    public void clearDisk() {
        if (diskCache != null) {
            diskCache.clear();
        }
    }

    @Override
    public void flushToDisk() {
        diskCache.saveToLocal(memoryCache.getDataMap());
    }


    @Override
    public void clear() {
        clearDisk();
        clearMemory();
    }

    @Override
    public void setDataMap(Map<Object, T> dataMap) {
        memoryCache.setDataMap(dataMap);
        diskCache.saveToLocal(dataMap);
    }


    @Override
    public T getObjectByKey(Object key) {
        // If the file is also empty or unreadable, memory stays empty and the next read tries the
        // disk again.
        if (memoryCache.isEmpty()) {
            Map<Object, T> data = diskCache.getFromLocal();
            memoryCache.setDataMap(data);
        }
        return memoryCache.getObjectByKey(key);
    }


    @Override
    public List<T> getListByKeys(List keys) {
        if (memoryCache.isEmpty()) {
            Map<Object, T> data = diskCache.getFromLocal();
            memoryCache.setDataMap(data);
        }
        return memoryCache.getListByKeys(keys);
    }


    @Override
    public Map<Object, T> getDataMap() {
        if (memoryCache.isEmpty()) {
            Map<Object, T> data = diskCache.getFromLocal();
            memoryCache.setDataMap(data);
        }
        return memoryCache.getDataMap();
    }

    @Override
    public void addData(Object key, T value) {
        memoryCache.addData(key, value);
        if (autoSave && cacheReady) {
            diskCache.addToLocal(key, value);
        }
    }


    @Override
    public List<T> getDataListByFilter(IDataFilter<T> filter) {
        if (memoryCache.isEmpty()) {
            Map<Object, T> data = diskCache.getFromLocal();
            memoryCache.setDataMap(data);
        }
        return memoryCache.getDataListByFilter(filter);
    }

    @Override
    public void addDataMap(Map<Object, T> dataMap) {
        memoryCache.addDataMap(dataMap);
    }
}
