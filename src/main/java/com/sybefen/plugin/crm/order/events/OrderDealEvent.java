/*
 * Event holding an action name and its DealTradeAction together, both fixed at construction in
 * public fields.
 */
package com.sybefen.plugin.crm.order.events;

import com.sybefen.plugin.crm.order.beans.DealTradeAction;

public class OrderDealEvent {
    public String actionName;
    public DealTradeAction tradeAction;

    public OrderDealEvent(String actionName, DealTradeAction tradeAction) {
        this.actionName = actionName;
        this.tradeAction = tradeAction;
    }
}
