/*
 * Keeps several independent item lists keyed by TYPE, each with its own lazily created memory
 * cache and a disk cache whose file comes from CacheFileProvider. Reads serve from memory and,
 * when a key's memory is empty, load that key's file and seed memory from it. Item-level
 * updateData and removeData apply by id across the keys that currently have a memory cache, so
 * keys not touched since the last clearMemory are skipped. All public methods except findDataById
 * share this object's lock.
 */
package com.sybefen.plugin.crm.data_manager;

import com.sybefen.plugin.crm.data_manager.disk_cache.DefaultListDiskCache;
import com.sybefen.plugin.crm.data_manager.disk_cache.protocol.IDiskCache;
import com.sybefen.plugin.crm.data_manager.disk_cache.protocol.IListDiskCache;
import com.sybefen.plugin.crm.data_manager.memory_cache.NullListMemoryCache;
import com.sybefen.plugin.crm.data_manager.memory_cache.protocol.IListMemoryCache;
import com.sybefen.plugin.crm.data_manager.protocol.ICacheDataIdentifier;
import com.sybefen.plugin.crm.data_manager.protocol.IDataManager;
import com.sybefen.plugin.crm.utils.CrmUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiListDataManager<TYPE, DATA> implements IDataManager {
    /**
     * Entries are added on first access to a key and dropped only by clearMemory. This key set
     * drives updateData, removeData and flushToDisk.
     */
    private Map<TYPE, IListMemoryCache<DATA>> memoryCaches = new HashMap<>();
    private Map<TYPE, IListDiskCache<DATA>> diskCaches = new HashMap<>();
    private ICacheDataIdentifier<DATA> identifier;
    private CacheFileProvider<TYPE> fileProvider;
    private Class<DATA> dataClass;

    public MultiListDataManager(ICacheDataIdentifier<DATA> identifier, CacheFileProvider<TYPE> fileProvider, Class<DATA> classOfT) {
        this.identifier = identifier;
        this.fileProvider = fileProvider;
        this.dataClass = classOfT;

    }

    public synchronized boolean replaceDataList(TYPE cacheKey, List<DATA> datas) {
        IListMemoryCache<DATA> memoryCache = getMemoryCache(cacheKey);
        // Clearing first makes the new list replace any earlier one. The return is the disk save
        // result, or true when the key has no disk cache.
        memoryCache.clear();
        memoryCache.setDataList(datas);
        IListDiskCache<DATA> diskCache = getDiskCache(cacheKey);
        boolean saveResult = true;
        if (diskCache != null) {
            saveResult = diskCache.saveToLocal(datas);
        }
        return saveResult;
    }

    protected synchronized IListMemoryCache<DATA> getMemoryCache(TYPE cacheKey) {
        IListMemoryCache<DATA> memoryCache = memoryCaches.get(cacheKey);
        if (memoryCache == null) {
            memoryCache = createMemoryCache(cacheKey);
            memoryCaches.put(cacheKey, memoryCache);
        }
        return memoryCache;
    }

    protected synchronized IListMemoryCache<DATA> createMemoryCache(TYPE cacheKey) {
        return new NullListMemoryCache<>();
    }

    /**
     * A null from createDiskCache is not stored, so a subclass that returns null is asked again on
     * every call.
     */
    protected synchronized IListDiskCache<DATA> getDiskCache(TYPE cacheType) {
        IListDiskCache<DATA> diskCacheFile = diskCaches.get(cacheType);
        if (diskCacheFile == null) {
            diskCacheFile = createDiskCache(cacheType);
            if (diskCacheFile != null) {
                diskCaches.put(cacheType, diskCacheFile);
            }
        }
        return diskCacheFile;
    }

    protected synchronized IListDiskCache<DATA> createDiskCache(TYPE cacheKey) {
        // Asks the provider for this key's file each time a disk cache is created for it, which
        // happens once per key until clearDisk drops it.
        return new DefaultListDiskCache<>(fileProvider.getFile(cacheKey), dataClass);
    }

    public synchronized List<DATA> getDataList(TYPE cacheKey) {
        IListMemoryCache<DATA> memoryCache = getMemoryCache(cacheKey);
        List<DATA> dataList = memoryCache.getAllDataList();
        // On an empty memory cache, the disk list, possibly null, is returned and also seeded into
        // memory.
        if (memoryCache.isEmpty()) {
            IListDiskCache<DATA> diskCache = getDiskCache(cacheKey);
            if (diskCache != null) {
                dataList = diskCache.getFromLocal();
                memoryCache.setDataList(dataList);
            }
        }
        return dataList;
    }

    public synchronized List<DATA> getDataListByIds(TYPE cacheKey, List<Object> ids) {
        List<DATA> dataList;
        // Null or empty ids give an empty list without touching either cache.
        if (ids != null && ids.size() >= 1) {
            IListMemoryCache<DATA> memoryCache = getMemoryCache(cacheKey);
            dataList = memoryCache.getDataListByIds(ids);
            // Only when memory was empty is the memory result replaced by a scan of the disk list
            // in ids order, skipping unknown ids. An empty or null disk list gives an empty
            // result.
            if (memoryCache.isEmpty()) {
                IListDiskCache<DATA> diskCache = getDiskCache(cacheKey);
                if (diskCache != null) {
                    List<DATA> datas = diskCache.getFromLocal();
                    memoryCache.setDataList(datas);
                    if (datas != null && datas.size() >= 1) {
                        dataList = new ArrayList<>();
                        for (Object id : ids) {
                            DATA data = findDataById(datas, id);
                            if (data != null) {
                                dataList.add(data);
                            }
                        }
                    } else {
                        dataList = new ArrayList<>();
                    }
                }
            }
        } else {
            dataList = new ArrayList<>();
        }
        return dataList;
    }

    /**
     * A linear scan returns the first item whose identifier equals id, or null. id must be
     * non-null, since equals is called on it.
     */
    public DATA findDataById(List<DATA> datas, Object id) {
        DATA result = null;
        for (DATA data : datas) {
            if (id.equals(identifier.getId(data))) {
                result = data;
                break;
            }
        }
        return result;
    }

    public synchronized void clearDiskCache(TYPE cacheKey) {
        IDiskCache diskCache = getDiskCache(cacheKey);
        if (diskCache != null) {
            diskCache.clear();
        }
    }

    public synchronized void clearMemoryCache(TYPE cacheKey) {
        IListMemoryCache<DATA> memoryCache = memoryCaches.get(cacheKey);
        if (memoryCache != null) {
            memoryCache.clear();
        }
    }



    public synchronized void updateData(DATA data) {
        if (data == null) {
            return;
        }
        // For each key, the list is fetched through getDataList, which may first load it from
        // disk. The cached item with the same id is passed with data to CrmUtils.copyFields, and
        // then the disk copy is updated through updateLocal.
        for (TYPE cacheKey : memoryCaches.keySet()) {
            List<DATA> oldDataList = getDataList(cacheKey);
            if (oldDataList != null) {
                DATA oldData = findDataById(oldDataList, identifier.getId(data));
                CrmUtils.copyFields(data, oldData, dataClass);
            }
            IListDiskCache<DATA> diskCache = getDiskCache(cacheKey);
            if (diskCache != null) {
                diskCache.updateLocal(data);
            }
        }
    }

    public synchronized void removeData(DATA data) {
        for (TYPE cacheKey : memoryCaches.keySet()) {
            IListMemoryCache<DATA> memoryCache = getMemoryCache(cacheKey);
            // Removes by the item's id, not by object identity, from each key's memory and disk
            // cache.
            memoryCache.removeDataById(identifier.getId(data));
            IListDiskCache<DATA> diskCache = getDiskCache(cacheKey);
            if (diskCache != null) {
                diskCache.removeFromLocalById(identifier.getId(data));
            }
        }
    }

    public synchronized boolean isCacheEmpty(TYPE cacheKey) {
        IListMemoryCache<DATA> memoryCache = getMemoryCache(cacheKey);
        if (memoryCache.isEmpty()) {
            IListDiskCache<DATA> diskCache = getDiskCache(cacheKey);
            if (diskCache != null) {
                List<DATA> dataList = diskCache.getFromLocal();
                memoryCache.setDataList(dataList);
                // The answer then reflects the file contents just loaded; otherwise it reflects
                // memory.
                return dataList == null || dataList.isEmpty();
            }
        }
        return memoryCache.isEmpty();
    }

    @Override
    public synchronized void clearMemory() {
        for (TYPE cacheKey : memoryCaches.keySet()) {
            clearMemoryCache(cacheKey);
        }
        // Dropping the map after clearing means later item-level calls skip every key until it is
        // read or written again.
        memoryCaches.clear();
    }

    @Override
    public synchronized void clearDisk() {
        // Only disk caches already created are cleared, so a key whose file was never opened here
        // keeps its file.
        for (TYPE cacheKey : diskCaches.keySet()) {
            clearDiskCache(cacheKey);
        }
        diskCaches.clear();
    }

    @Override
    public synchronized void flushToDisk() {
        for (TYPE cacheKey : memoryCaches.keySet()) {
            IListDiskCache<DATA> diskCache = getDiskCache(cacheKey);
            if (diskCache != null) {
                // Saves the result of getDataList, which for an empty memory cache reloads the
                // file and writes it back unchanged.
                diskCache.saveToLocal(getDataList(cacheKey));
            }
        }
    }

    @Override
    public synchronized void clear() {
        clearMemory();
        clearDisk();
    }


    /**
     * Maps each cache key to the file its disk cache stores the list in.
     */
    public interface CacheFileProvider<TYPE> {
        File getFile(TYPE type);
    }
}
