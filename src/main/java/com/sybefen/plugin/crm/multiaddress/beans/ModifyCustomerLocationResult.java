/*
 * Response bean for modifying a location, holding one location ID under JSON key M1, the same
 * shape as AddCustomerLocationResult.
 */
package com.sybefen.plugin.crm.multiaddress.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ModifyCustomerLocationResult implements Serializable {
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
