/*
 * Response bean for adding a location, holding one location ID that fastjson reads and writes
 * under JSON key M1.
 */
package com.sybefen.plugin.crm.multiaddress.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AddCustomerLocationResult implements Serializable {
    private String locationID;

    @JSONField(name = "M1")
    public String getLocationID() {
        return this.locationID;
    }

    @JSONField(
            name = "M1"
    )
    public void setLocationID(String locationID) {
        this.locationID = locationID;
    }
}
