/*
 * Keyed map operations shared by caches and managers: replace or copy the whole map, add entries,
 * and look up by key, key list or filter.
 */
package com.sybefen.plugin.crm.data_manager.protocol;

import java.util.List;
import java.util.Map;

public interface IMapDataOperation<T> {

    void setDataMap(Map<Object, T> dataMap);

    Map<Object, T> getDataMap();

    void addData(Object key, T object);

    void addDataMap(Map<Object, T> map);

    T getObjectByKey(Object key);

    List<T> getListByKeys(List keys);

    List<T> getDataListByFilter(IDataFilter<T> filter);
}
