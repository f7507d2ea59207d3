/*
 * Event payload with the location ID of an address just created.
 */
package com.sybefen.plugin.crm.multiaddress.event;

public class AddressAddEvent {
    public String locationId;
    public AddressAddEvent(String id) {
        this.locationId = id;
    }
}
