/*
 * Uses the same mapping as ModifyCustomerOrder542Result: one CustomerOrderInfo under M1, set by
 * the @JSONCreator constructor and left null by the no-arg one.
 */
package com.sybefen.plugin.crm.order.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo;

import java.io.Serializable;

public class ModifyCustomerOrderResult implements Serializable {
    @JSONField(name = "M1")
    public CustomerOrderInfo orderInfo;

    @JSONCreator
    public ModifyCustomerOrderResult(@JSONField(name = "M1") CustomerOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public ModifyCustomerOrderResult() {
    }
}
