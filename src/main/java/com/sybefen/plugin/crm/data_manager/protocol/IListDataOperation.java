package com.sybefen.plugin.crm.data_manager.protocol;

import java.util.List;

/**
 * 数据列表管理操作接口
 */

public interface IListDataOperation<T> {
    /**设置列表数据*/
    void setDataList(List<T> l);

    /**添加列表数据*/
    void addDataList(List<T> l);

    /**添加单个数据*/
    void addData(T data);

    /**在指定位置添加元素*/
    void addDataWithPositon(T data, int pos);

    /**根据ID获取指定数据*/
    T getDataById(Object serverId);

    /**获取所有数据列表*/
    List<T> getAllDataList();

    /**根据ID列表获取指定列表数据*/
    List<T> getDataListByIds(List<Object> serverIds);

    /**根据过滤获取指定数据列表*/
    List<T> getDataListByFilter(IDataFilter<T> filter);

    /**根据ID获取该数据的位置*/
    int getPositionById(Object serverId);

    /**根据ID移除指定数据*/
    void removeDataById(Object serverId);

    /**根据ID列表移除指定列表数据*/
    void removeDataListById(List<Object> serverIds);
}
