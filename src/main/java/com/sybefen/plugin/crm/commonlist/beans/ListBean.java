/*
 * Pairs a list row's payload with its ServiceObjectType, plus an optional secondary type and extra
 * string; each constructor leaves the fields it does not take as null.
 */
package com.sybefen.plugin.crm.commonlist.beans;

import com.sybefen.plugin.crm.ServiceObjectType;

/**
 * 用于列表的数据，包含对象类型和数据内容
 */
public class ListBean {

    public ServiceObjectType objectType;
    public ServiceObjectType secondaryType;
    public Object data;
    public String extra;

    public ListBean() {

    }

    public ListBean(ServiceObjectType objectType, Object data) {
        this.objectType = objectType;
        this.data = data;
    }

    public ListBean(ServiceObjectType objectType, Object data, String extra) {
        this.objectType = objectType;
        this.data = data;
        this.extra = extra;
    }
}
