/*
 * Event carrying a deal id and the trade action for it, both set by the constructor and publicly
 * readable.
 */
package com.sybefen.plugin.crm.returnorder.events;

import com.sybefen.plugin.crm.order.beans.DealTradeAction;

/**
 * 退货单 处理事件
 */

public class ReturnOrderDealEvent {
    public String dealId;
    public DealTradeAction tradeAction;

    public ReturnOrderDealEvent(String dealId, DealTradeAction tradeAction) {
        this.dealId = dealId;
        this.tradeAction = tradeAction;
    }
}
