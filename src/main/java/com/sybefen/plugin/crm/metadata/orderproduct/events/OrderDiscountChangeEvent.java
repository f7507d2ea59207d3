/*
 * Bus event carrying a discount, which the editor's count board adopts only if it differs.
 */
package com.sybefen.plugin.crm.metadata.orderproduct.events;

public class OrderDiscountChangeEvent {
    public double discount;

    public OrderDiscountChangeEvent(double discount) {
        this.discount = discount;
    }
}
