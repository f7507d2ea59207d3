/*
 * Response bean for the default-or-main lookup, wrapping one CustomerLocationInfo under JSON key
 * M1, the same shape as the by-ID result.
 */
package com.sybefen.plugin.crm.multiaddress.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GetDefaultOrMainLocationResult implements Serializable {
    private CustomerLocationInfo customerLocationInfo;

    /**
     * Null when the response has no M1.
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
