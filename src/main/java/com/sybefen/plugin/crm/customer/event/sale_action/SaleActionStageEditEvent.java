/*
 * Event class with no fields; only its type carries meaning.
 */
package com.sybefen.plugin.crm.customer.event.sale_action;

public class SaleActionStageEditEvent {
}
