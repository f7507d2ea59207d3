/*
 * Has only an explicit empty constructor and no fields, so it carries no data.
 */
package com.sybefen.plugin.crm.refresh_event.leads;

public class LeadsEvent {

    public LeadsEvent() {
    }
}
