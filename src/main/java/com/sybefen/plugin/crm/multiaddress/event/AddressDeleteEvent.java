/*
 * Event payload with the location ID of a deleted address.
 */
package com.sybefen.plugin.crm.multiaddress.event;

public class AddressDeleteEvent {
    public String locationId;
    public AddressDeleteEvent(String locationId) {
        this.locationId = locationId;
    }
}
