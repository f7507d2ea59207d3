/*
 * Reply of OrderService.modifyCustomerOrder, holding only a CustomerOrderInfo under M1, copied by
 * the @JSONCreator constructor. Unlike the add reply, it has no hasOpportunity flag.
 */
package com.sybefen.plugin.crm.order.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo;

import java.io.Serializable;

public class ModifyCustomerOrder542Result implements Serializable {

    @JSONField(name = "M1")
    public CustomerOrderInfo orderInfo;

    @JSONCreator
    public ModifyCustomerOrder542Result(@JSONField(name = "M1") CustomerOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public ModifyCustomerOrder542Result() {
    }

}
