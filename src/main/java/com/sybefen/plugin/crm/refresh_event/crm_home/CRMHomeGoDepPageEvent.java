/*
 * Holds the Organization passed to the constructor in a public field, `department`, that callers
 * can reassign.
 */
package com.sybefen.plugin.crm.refresh_event.crm_home;

import com.mibetra.fs.pluginapi.contact.beans.Organization;

public class CRMHomeGoDepPageEvent {
    public Organization department;

    public CRMHomeGoDepPageEvent(Organization department) {
        this.department = department;
    }
}
