/*
 * Memory cache contract extended with the keyed map operations.
 */
package com.sybefen.plugin.crm.data_manager.memory_cache.protocol;

import com.sybefen.plugin.crm.data_manager.protocol.IMapDataOperation;

public interface IMapMemoryCache<T> extends IMemoryCache, IMapDataOperation<T> {
}
