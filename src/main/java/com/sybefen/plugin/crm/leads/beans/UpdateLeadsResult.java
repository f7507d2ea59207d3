/*
 * Returns the id of a saved sales clue plus a flag under JSON keys M1 and M2, built by fastjson
 * through the annotated constructor; the no-arg constructor leaves a null id and a false flag.
 */
package com.sybefen.plugin.crm.leads.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class UpdateLeadsResult {
    @JSONField(name = "M1")
    public String salesClueID;

    @JSONField(name = "M2")
    public boolean isDuplicateSearch;

    public UpdateLeadsResult() {

    }

    @JSONCreator
    public UpdateLeadsResult(@JSONField(name = "M1") String salesClueID,
                             @JSONField(name = "M2") boolean isDuplicateSearch) {
        this.salesClueID = salesClueID;
        this.isDuplicateSearch = isDuplicateSearch;
    }
}
