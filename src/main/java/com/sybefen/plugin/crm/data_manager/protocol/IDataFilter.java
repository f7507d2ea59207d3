/*
 * Predicate: accept returns true for each element a filtered query keeps.
 */
package com.sybefen.plugin.crm.data_manager.protocol;

/**
 * 缓存中matches数据过滤
 */

public interface IDataFilter<T> {
    boolean accept(T data);
}
