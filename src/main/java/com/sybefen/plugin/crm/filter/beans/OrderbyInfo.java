/*
 * A Serializable bean that fastjson fills from the keys M1 to M4. sortType is a server code that
 * nothing here interprets.
 */
package com.sybefen.plugin.crm.filter.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A sort option of a list: the field, the direction and its display name.
 */
public class OrderbyInfo implements Serializable {
    @JSONField(name = "M1")
    public String sortField;
    @JSONField(name = "M2")
    public int sortType;
    @JSONField(name = "M3")
    public String sortName;
    @JSONField(name = "M4")
    public boolean isDefault;
}
