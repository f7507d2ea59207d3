/*
 * Holds the reply to an add request, mapped by fastjson from keys M1 to M3 into the ID, the name
 * and the duplicate flag.
 */
package com.sybefen.plugin.crm.opportunity.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class AddOpportunityResult {
    @JSONField(name = "M1")
    public String opportunityID;//商机ID

    @JSONField(name = "M2")
    public String opportunityName;
    @JSONField(name = "M3")
    public boolean isDuplicate;

    public AddOpportunityResult() {
    }

    /**
     * Fastjson uses this constructor when reading the reply, matching each parameter to the key in
     * its annotation.
     */
    @JSONCreator
    public AddOpportunityResult(@JSONField(name = "M1") String opportunityID, @JSONField(name = "M2") String opportunityName, @JSONField(name = "M3") boolean isDuplicate) {
        this.opportunityID = opportunityID;
        this.opportunityName = opportunityName;
        this.isDuplicate = isDuplicate;
    }
}
