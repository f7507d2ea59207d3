/*
 * Response bean for the location list, holding CustomerLocationInfo entries under JSON key M1.
 */
package com.sybefen.plugin.crm.multiaddress.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetCustomerLocationListResult implements Serializable {
    private List<CustomerLocationInfo> customerLocationInfoList;

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show in this bean; null
     * when M1 was missing.
     */
    @JSONField(name = "M1")
    public List<CustomerLocationInfo> getCustomerLocationInfoList() {
        return this.customerLocationInfoList;
    }

    @JSONField(
            name = "M1"
    )
    public void setCustomerLocationInfoList(List<CustomerLocationInfo> customerLocationInfoList) {
        this.customerLocationInfoList = customerLocationInfoList;
    }
}
