package com.sybefen.plugin.crm.leads.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * Short summary of a sales clue pool: its id, name, and the assigner's id and name, under keys M1
 * to M4. Fastjson fills it through the annotated constructor, and the empty one leaves the strings
 * null and the assigner id zero.
 */
public class LeadsPoolShortInfo {
    @JSONField(name = "M1")
    public String salesCulePoolID;
    @JSONField(name = "M2")
    public String name;
    @JSONField(name = "M3")
    public int assignerID;
    @JSONField(name = "M4")
    public String assignerName;

    public LeadsPoolShortInfo() {
    }

    @JSONCreator
    public LeadsPoolShortInfo(
            @JSONField(name = "M1") String m1,
            @JSONField(name = "M2") String m2,
            @JSONField(name = "M3") int m3,
            @JSONField(name = "M4") String m4
    ) {
        salesCulePoolID = m1;
        name = m2;
        assignerID = m3;
        assignerName = m4;
    }

}
