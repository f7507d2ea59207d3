/*
 * Lets any cache or manager be emptied through one clear() call.
 */
package com.sybefen.plugin.crm.data_manager.protocol;

/**
 * 提供清空数据接口
 */

public interface Clearable {
    
    void clear();
}
