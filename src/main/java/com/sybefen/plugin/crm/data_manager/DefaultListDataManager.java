/*
 * Keeps one list of items in a memory cache backed by a file-based disk cache, and resolves
 * lookups by id through the identifier. Whole-list writes go straight to disk, while single adds
 * and removes reach disk only in write-through mode; otherwise flushToDisk copies the memory list
 * to disk. Reads load the disk list and seed memory from it when memory reports empty.
 */
package com.sybefen.plugin.crm.data_manager;

import com.sybefen.plugin.crm.data_manager.disk_cache.DefaultListDiskCache;
import com.sybefen.plugin.crm.data_manager.disk_cache.protocol.IListDiskCache;
import com.sybefen.plugin.crm.data_manager.memory_cache.NullListMemoryCache;
import com.sybefen.plugin.crm.data_manager.memory_cache.protocol.IListMemoryCache;
import com.sybefen.plugin.crm.data_manager.protocol.ICacheDataIdentifier;
import com.sybefen.plugin.crm.data_manager.protocol.IDataFilter;
import com.sybefen.plugin.crm.data_manager.protocol.IListDataManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DefaultListDataManager<T> implements IListDataManager<T> {

    private IListMemoryCache<T> memoryCache;
    private IListDiskCache<T> diskCache;
    /**
     * Both flags are set only here, so with these values adds and removes change memory alone
     * until flushToDisk runs.
     */
    private boolean diskCacheEnabled = true;
    private boolean writeThroughEnabled = false;
    private ICacheDataIdentifier<T> identifier;

    /**
     * The memory side starts as a NullListMemoryCache, and the disk side stores items of classOfT
     * in diskCacheFile.
     */
    public DefaultListDataManager(ICacheDataIdentifier<T> identifier, File diskCacheFile, Class<T> classOfT) {
        this.identifier = identifier;
        memoryCache = new NullListMemoryCache<>();
        diskCache = new DefaultListDiskCache<>(diskCacheFile, classOfT);
    }

    @Override
    public synchronized void clear() {
        clearMemory();
        clearDisk();
    }

    @Override
    public synchronized void setDataList(List<T> dataList) {
        // Replaces rather than appends. With the disk cache enabled, it rewrites the whole file
        // regardless of write-through.
        memoryCache.setDataList(dataList);
        if (diskCacheEnabled) {
            diskCache.saveToLocal(dataList);
        }
    }

    @Override
    public synchronized void addDataList(List<T> dataList) {
        memoryCache.addDataList(dataList);
        if (diskCacheEnabled && writeThroughEnabled) {
            diskCache.addCollectionToLocal(dataList);
        }
    }

    @Override
    public synchronized void addData(T data) {
        memoryCache.addData(data);
        if (diskCacheEnabled && writeThroughEnabled) {
            diskCache.addToLocal(data);
        }
    }

    @Override
    public void addDataWithPositon(T data, int position) {
        memoryCache.addDataWithPositon(data, position);
        if (diskCacheEnabled && writeThroughEnabled) {
            // The position applies to memory only; the disk copy just receives the item through
            // addToLocal.
            diskCache.addToLocal(data);
        }
    }

    @Override
    public synchronized T getDataById(Object id) {
        // The list searched always comes from disk. The second read happens only when memory is
        // empty, to seed memory with the same contents.
        List<T> dataList = diskCache.getFromLocal();
        if (memoryCache.isEmpty() && diskCacheEnabled) {
            dataList = diskCache.getFromLocal();
            memoryCache.setDataList(dataList);
        }
        if (dataList != null) {
            for (T data : dataList) {
                // A linear scan returns the first item whose identifier equals id by equals, or
                // null when none does or the disk list is null.
                if (((identifier.getId(data)).equals(id))) {
                    return data;
                }
            }
        }
        return null;
    }

    @Override
    public synchronized List<T> getAllDataList() {
        List<T> dataList = diskCache.getFromLocal();
        if (memoryCache.isEmpty() && diskCacheEnabled) {
            dataList = diskCache.getFromLocal();
            memoryCache.setDataList(dataList);
        }
        return dataList;
    }

    @Override
    public synchronized List<T> getDataListByIds(List<Object> ids) {
        List<T> dataList = diskCache.getFromLocal();
        if (memoryCache.isEmpty() && diskCacheEnabled) {
            dataList = diskCache.getFromLocal();
            memoryCache.setDataList(dataList);
        }
        if (dataList != null && ids != null) {
            List<T> result = new ArrayList<>();
            for (Object id : ids) {
                // Each id triggers a fresh getDataById, which is reentrant under this lock.
                // Results follow the order of ids, unknown ids are skipped, and repeated ids
                // repeat items. The method returns null, not an empty list, when ids or the disk
                // list is null.
                T data = getDataById(id);
                if (data != null) {
                    result.add(data);
                }
            }
            return result;
        }
        return null;
    }

    @Override
    public synchronized List<T> getDataListByFilter(IDataFilter<T> filter) {
        List<T> dataList = diskCache.getFromLocal();
        if (memoryCache.isEmpty() && diskCacheEnabled) {
            dataList = diskCache.getFromLocal();
            memoryCache.setDataList(dataList);
        }
        // A null disk list yields null, while a list with no accepted items yields an empty list.
        if (dataList == null) {
            return null;
        }
        List<T> result = new ArrayList<>();
        for (T data : dataList) {
            if (filter.accept(data)) {
                result.add(data);
            }
        }
        return result;
    }

    @Override
    public void removeDataById(Object id) {
        memoryCache.removeDataById(id);
        if (diskCacheEnabled && writeThroughEnabled) {
            diskCache.removeFromLocalById(id);
        }
    }

    @Override
    public void removeDataListById(List<Object> ids) {
        memoryCache.removeDataListById(ids);
        if (diskCacheEnabled && writeThroughEnabled) {
            diskCache.removeFromLocalByIds(ids);
        }
    }

    @Override
    @Deprecated
    public int getPositionById(Object id) {
        return memoryCache.getPositionById(id);
    }

    @Override
    public synchronized void clearMemory() {
        if (memoryCache != null) {
            memoryCache.clear();
        }
    }

    @Override
    public synchronized void clearDisk() {
        if (diskCache != null) {
            diskCache.clear();
        }
    }

    @Override
    public synchronized void flushToDisk() {
        if (diskCacheEnabled && !writeThroughEnabled) {
            // An empty memory cache skips the save, so flushing after clearMemory leaves the file
            // as it was.
            if (!memoryCache.isEmpty()) {
                diskCache.saveToLocal(memoryCache.getAllDataList());
            }
        }
    }
}
