/*
 * Carries one stage id, set by the constructor and left publicly writable.
 */
package com.sybefen.plugin.crm.opportunity.event;

public class UpdateOpportunityStageEvent {
	public String stageId;
	
	public UpdateOpportunityStageEvent(String stageId) {
		this.stageId = stageId;
	}
}
