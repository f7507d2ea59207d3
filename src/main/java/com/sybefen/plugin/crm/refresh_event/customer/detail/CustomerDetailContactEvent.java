/*
 * Pairs a list of ContactInfo with a boolean `isRefresh` flag in public fields.
 */
package com.sybefen.plugin.crm.refresh_event.customer.detail;

import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;

import java.util.List;

public class CustomerDetailContactEvent {
    public List<ContactInfo> contacts;
    public boolean isRefresh;

    /**
     * The list reference is stored as given, not copied, so later changes to it show through.
     */
    public CustomerDetailContactEvent(List<ContactInfo> contacts, boolean isRefresh) {
        this.contacts = contacts;
        this.isRefresh = isRefresh;
    }
}
