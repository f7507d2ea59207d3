package com.sybefen.plugin.crm.data_manager.memory_cache.protocol;

import com.sybefen.plugin.crm.data_manager.protocol.IListDataOperation;

/***
 * 内存缓存中列表数据操作的接口
 * @param <T>
 */
public interface IListMemoryCache<T> extends IMemoryCache, IListDataOperation<T> {
}
