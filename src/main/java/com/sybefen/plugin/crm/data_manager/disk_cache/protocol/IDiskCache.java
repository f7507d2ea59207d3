/*
 * Single-value local storage contract: getFromLocal reads T back, saveToLocal overwrites it, clear
 * wipes it.
 */
package com.sybefen.plugin.crm.data_manager.disk_cache.protocol;

import com.sybefen.plugin.crm.data_manager.protocol.Clearable;

public interface IDiskCache<T> extends Clearable {

    public abstract T getFromLocal();

    /**保存数据到本地
     * 注：此操作会覆盖之前保存的数据
     * @param data
     * @return true：保存成功
     */
    public abstract boolean saveToLocal(T data);
}
