/*
 * Uses the same mapping as AddCustomerOrder542Result: M1 to the CustomerOrderInfo and M2 to the
 * hasOpportunity flag, filled by the @JSONCreator constructor. The empty constructor leaves them
 * null and false.
 */
package com.sybefen.plugin.crm.order.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo;

import java.io.Serializable;

public class AddCustomerOrderResult implements Serializable {
    @JSONField(name = "M1")
    public CustomerOrderInfo orderInfo;
    @JSONField(name = "M2")
    public boolean hasOpportunity;

    public AddCustomerOrderResult() {
    }

    @JSONCreator
    public AddCustomerOrderResult(@JSONField(name = "M1") CustomerOrderInfo orderInfo, @JSONField(name = "M2") boolean hasOpportunity) {
        this.orderInfo = orderInfo;
        this.hasOpportunity = hasOpportunity;
    }

}
