/*
 * Pairs a member type with a numeric data id for a sales-clue pool, serialized under keys M1 and
 * M2; fastjson parses through the annotated constructor, and the no-arg one leaves both at zero.
 */
package com.sybefen.plugin.crm.leads.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class SalesCluePoolMemberInfo {
    @JSONField(name = "M1")
    public int type;

    @JSONField(name = "M2")
    public int dataID;

    public SalesCluePoolMemberInfo() {

    }

    @JSONCreator
    public SalesCluePoolMemberInfo(@JSONField(name = "M1") int type,
                                   @JSONField(name = "M2") int dataID) {
        this.type = type;
        this.dataID = dataID;
    }
}
