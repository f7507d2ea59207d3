/*
 * Response bean for a by-ID lookup, wrapping one CustomerLocationInfo under JSON key M1.
 */
package com.sybefen.plugin.crm.multiaddress.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GetCustomerLocationByIDResult implements Serializable {
    private CustomerLocationInfo customerLocationInfo;

    /**
     * Null when M1 is absent from the response, since nothing here gives the field a default.
     */
    @JSONField(name = "M1")
    public CustomerLocationInfo getCustomerLocationInfo() {
        return this.customerLocationInfo;
    }

    @JSONField(
            name = "M1"
    )
    public void setCustomerLocationInfo(CustomerLocationInfo customerLocationInfo) {
        this.customerLocationInfo = customerLocationInfo;
    }
}
