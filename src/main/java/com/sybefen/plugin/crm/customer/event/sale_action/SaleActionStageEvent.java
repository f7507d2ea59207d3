/*
 * Event class that carries a sale stage number in its public field.
 */
package com.sybefen.plugin.crm.customer.event.sale_action;

public class SaleActionStageEvent {

    public int stage;

    public SaleActionStageEvent(int stage) {
        this.stage = stage;
    }
}
