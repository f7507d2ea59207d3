/*
 * Event payload with the location ID of an edited address.
 */
package com.sybefen.plugin.crm.multiaddress.event;

public class AddressEditEvent {
    public String locationId;
    public AddressEditEvent(String locationId) {
        this.locationId = locationId;
    }
}
