/*
 * Holds one int stage value, set at construction, in a public field.
 */
package com.sybefen.plugin.crm.refresh_event.customer.sale_action;

public class CustomerSaleActionStageEvent {
    public int stage;

    public CustomerSaleActionStageEvent(int stage) {
        this.stage = stage;
    }
}
