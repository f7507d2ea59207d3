/*
 * One sort option from the same response: the field to sort by, a numeric sort type, a display
 * name and a default flag, read from keys M1 to M4 through the annotated constructor. A missing M2
 * or M4 gives 0 or false.
 */
package com.sybefen.plugin.crm.commonlist.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class OrderbyInfo implements Serializable {

    @JSONField(name = "M1")
    public String sortField;

    @JSONField(name = "M2")
    public int sortType;

    @JSONField(name = "M3")
    public String sortName;

    @JSONField(name = "M4")
    public boolean isDefault;


    public OrderbyInfo() {
    }

    @JSONCreator
    public OrderbyInfo(@JSONField(name = "M1") final String sortField,
                       @JSONField(name = "M2") final int sortType,
                       @JSONField(name = "M3") final String sortName,
                       @JSONField(name = "M4") final boolean isDefault) {
        this.sortField = sortField;
        this.sortType = sortType;
        this.sortName = sortName;
        this.isDefault = isDefault;
    }
}
