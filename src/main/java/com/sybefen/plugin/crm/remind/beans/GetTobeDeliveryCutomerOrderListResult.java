/*
 * Holds customer order cards under key M1; it has no annotated constructor, so fastjson binds the
 * private list through the getter and setter, both mapped to M1, and an absent key leaves it null.
 */
package com.sybefen.plugin.crm.remind.beans;

import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderCardInfo;

import java.io.Serializable;
import java.util.List;

public class GetTobeDeliveryCutomerOrderListResult implements Serializable {
    private List<CustomerOrderCardInfo> orders;

    public GetTobeDeliveryCutomerOrderListResult() {
    }

    @JSONField(name = "M1")
    public List<CustomerOrderCardInfo> getOrders() {
        return orders;
    }

    @JSONField(name = "M1")
    public void setOrders(List<CustomerOrderCardInfo> orders) {
        this.orders = orders;
    }
}
