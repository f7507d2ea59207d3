/*
 * Pairs a trade id string with a DealTradeAction, both set at construction in public fields.
 */
package com.sybefen.plugin.crm.refresh_event.trade;

import com.sybefen.plugin.crm.trade.beans.DealTradeAction;

public class TradeDealEvent {
    public String tradeId;
    public DealTradeAction dealAction;

    public TradeDealEvent(String tradeId, DealTradeAction dealAction) {
        this.tradeId = tradeId;
        this.dealAction = dealAction;
    }
}
