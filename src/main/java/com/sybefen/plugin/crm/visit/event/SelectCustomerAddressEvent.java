/*
 * Carries a selected customer location, set at construction and read through getLocation; no
 * setter exists, though the field is not final.
 */
package com.sybefen.plugin.crm.visit.event;

import com.sybefen.plugin.crm.multiaddress.beans.CustomerLocationInfo;

public class SelectCustomerAddressEvent {
    private CustomerLocationInfo location;

    public SelectCustomerAddressEvent(CustomerLocationInfo location) {

        this.location = location;
    }

    public CustomerLocationInfo getLocation() {
        return location;
    }
}
