/*
 * Disk cache for a whole map, adding single-entry and bulk merge writes.
 */
package com.sybefen.plugin.crm.data_manager.disk_cache.protocol;

import java.util.Map;

public interface IMapDiskCache<T> extends IDiskCache<Map<Object, T>>{

    void addToLocal(Object key, T object);

    void addMapToLocal(Map<Object, T> newData);
}
