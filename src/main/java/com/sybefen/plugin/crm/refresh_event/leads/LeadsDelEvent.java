/*
 * Holds one leads id string, set at construction, in a public field.
 */
package com.sybefen.plugin.crm.refresh_event.leads;

/**
 * 删除线索
 */

public class LeadsDelEvent {

    public String leadsId;

    public LeadsDelEvent(String leadsId) {
        this.leadsId = leadsId;
    }
}
