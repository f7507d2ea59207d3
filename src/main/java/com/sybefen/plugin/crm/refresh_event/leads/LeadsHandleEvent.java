/*
 * Holds one leads id string, set at construction, in a public field.
 */
package com.sybefen.plugin.crm.refresh_event.leads;

public class LeadsHandleEvent {

    public LeadsHandleEvent(String leadsId) {
        this.leadsId = leadsId;
    }

    public String leadsId;
}
