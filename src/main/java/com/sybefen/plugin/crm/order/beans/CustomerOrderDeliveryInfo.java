/*
 * One item of the list that OrderService.confirmDelivery sends under M1. The order id is written
 * under the nested key M2's sibling M1, and the delivery memo under M2. Getter and setter share
 * each name, so the key is the same whether the item is written or read.
 */
package com.sybefen.plugin.crm.order.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 确认发货
 */
public class CustomerOrderDeliveryInfo implements Serializable {
    private String customerOrderID;
    private String deliveryMemo;

    @JSONField(name = "M1")
    public String getCustomerOrderID() {
        return customerOrderID;
    }

    @JSONField(name = "M1")
    public void setCustomerOrderID(String customerOrderID) {
        this.customerOrderID = customerOrderID;
    }

    @JSONField(name = "M2")
    public String getDeliveryMemo() {
        return deliveryMemo;
    }

    @JSONField(name = "M2")
    public void setDeliveryMemo(String deliveryMemo) {
        this.deliveryMemo = deliveryMemo;
    }

}
