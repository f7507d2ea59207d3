package com.sybefen.plugin.crm.data_manager.protocol;

/**
 * 数据列表管理器，能够管理内存缓存和磁盘缓存中数据之间的匹配问题
 */

public interface IListDataManager<T> extends IDataManager, IListDataOperation<T> {
    
}
