/*
 * Holds the reply to an update request: the opportunity ID under M1 and a duplicate flag under M2,
 * filled through the fastjson-annotated constructor.
 */
package com.sybefen.plugin.crm.opportunity.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class UpdateOpportunityResult {
    @JSONField(name = "M1")
    public String opportunityID;
    @JSONField(name = "M2")
    public boolean isDuplicate;

    public UpdateOpportunityResult() {
    }

    @JSONCreator
    public UpdateOpportunityResult(@JSONField(name = "M1") String opportunityID,
                                   @JSONField(name = "M2") boolean isDuplicate) {
        this.opportunityID = opportunityID;
        this.isDuplicate = isDuplicate;
    }
}
