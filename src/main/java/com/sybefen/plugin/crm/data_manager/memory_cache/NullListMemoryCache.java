/*
 * A no-op implementation of the list memory cache. Every write is discarded, isEmpty always
 * reports true, and id, list and filter queries return null. It can be plugged in wherever an
 * IListMemoryCache is required but nothing should be held in memory.
 */
package com.sybefen.plugin.crm.data_manager.memory_cache;

import com.sybefen.plugin.crm.data_manager.memory_cache.protocol.IListMemoryCache;
import com.sybefen.plugin.crm.data_manager.protocol.IDataFilter;

import java.util.List;

public class NullListMemoryCache<T> implements IListMemoryCache<T> {

    @Override
    public void setDataList(List<T> list) {

    }

    @Override
    public void addDataList(List<T> list) {

    }

    @Override
    public void addData(T data) {

    }

    @Override
    public void addDataWithPositon(T data, int pos) {

    }

    @Override
    public T getDataById(Object objectId) {
        return null;
    }

    @Override
    public List<T> getAllDataList() {
        // Callers receive null here rather than an empty list, so they must check before
        // iterating.
        return null;
    }

    @Override
    public List<T> getDataListByIds(List<Object> objectIds) {
        return null;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public List<T> getDataListByFilter(IDataFilter<T> filter) {
        return null;
    }

    @Override
    public int getPositionById(Object objectId) {
        // Returns 0 for any id, unlike DefaultListMemoryCache, which returns -1 when no element
        // matches.
        return 0;
    }

    @Override
    public void removeDataById(Object objectId) {

    }

    @Override
    public void removeDataListById(List<Object> objectIds) {

    }

    @Override
    public void clear() {

    }
}
