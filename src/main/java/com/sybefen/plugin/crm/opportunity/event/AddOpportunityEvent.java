/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.sybefen.plugin.crm.opportunity.event;

public class AddOpportunityEvent {
}
