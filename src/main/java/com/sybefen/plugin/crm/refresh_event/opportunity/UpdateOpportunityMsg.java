/*
 * Holds the OpportunityInfo passed to the constructor in a public field that callers can reassign.
 */
package com.sybefen.plugin.crm.refresh_event.opportunity;

import com.sybefen.plugin.crm.opportunity.beans.OpportunityInfo;

/**
 * 更新销售机会
 */

public class UpdateOpportunityMsg {
    public OpportunityInfo opportunityInfo;

    public UpdateOpportunityMsg(OpportunityInfo opportunityInfo) {
        this.opportunityInfo = opportunityInfo;
    }
}
