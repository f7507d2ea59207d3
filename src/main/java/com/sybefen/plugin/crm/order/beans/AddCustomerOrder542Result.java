/*
 * Reply bean for order creation: fastjson maps key M1 to orderInfo and M2 to hasOpportunity,
 * through the public fields or the @JSONCreator constructor. The no-arg constructor leaves them as
 * null and false.
 */
package com.sybefen.plugin.crm.order.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo;

import java.io.Serializable;

public class AddCustomerOrder542Result implements Serializable {
    @JSONField(name = "M1")
    public CustomerOrderInfo orderInfo;
    @JSONField(name = "M2")
    public boolean hasOpportunity;

    public AddCustomerOrder542Result() {
    }

    @JSONCreator
    public AddCustomerOrder542Result(@JSONField(name="M1") CustomerOrderInfo orderInfo, @JSONField(name = "M2") boolean hasOpportunity) {
        this.orderInfo = orderInfo;
        this.hasOpportunity = hasOpportunity;
    }
}
