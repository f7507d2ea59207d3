/*
 * Holds an opportunity id in a package-private field, readable only from classes in this package.
 */
package com.sybefen.plugin.crm.refresh_event.opportunity;

/**
 * 删除销售机会
 */

public class DeleteOpportunityMsg {

    String opportunityId;

    public DeleteOpportunityMsg(String opportunityId) {
        this.opportunityId = opportunityId;
    }

}
