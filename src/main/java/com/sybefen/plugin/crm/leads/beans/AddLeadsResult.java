/*
 * Result of adding a lead: the new lead's identifier under M1 and a duplicate flag under M2. The
 * empty constructor leaves the identifier null and the flag false.
 */
package com.sybefen.plugin.crm.leads.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class AddLeadsResult {
    @JSONField(name = "M1")
    public String SalesClueID;
    @JSONField(name = "M2")
    public boolean IsDuplicate;

    @JSONCreator
    public AddLeadsResult(@JSONField(name = "M1") String salesClueID, @JSONField(name = "M2") boolean isDuplicate) {
        SalesClueID = salesClueID;
        IsDuplicate = isDuplicate;
    }

    public AddLeadsResult() {
    }
}
