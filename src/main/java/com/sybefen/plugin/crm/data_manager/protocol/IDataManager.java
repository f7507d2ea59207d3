package com.sybefen.plugin.crm.data_manager.protocol;

/**
 * 数据管理器，能够管理内存缓存和磁盘缓存中数据之间的匹配问题
 */

public interface IDataManager extends Clearable {
    /**
     * 清空内存中的缓存
     */
    void clearMemory();
    
    /**
     * 清空磁盘中的缓存
     */
    void clearDisk();
    
    /**
     * 清理内存对象，并持久化到磁盘缓存中
     */
    void flushToDisk();
}
