package com.sybefen.plugin.crm.data_manager.memory_cache.protocol;

import com.sybefen.plugin.crm.data_manager.protocol.Clearable;

/**
 * 内存缓存接口
 */

public interface IMemoryCache extends Clearable {

    /**
     * 用于检查内存缓存是否为空
     * @return b:true缓存为空，false缓存不为空
     */
    boolean isEmpty();
}
