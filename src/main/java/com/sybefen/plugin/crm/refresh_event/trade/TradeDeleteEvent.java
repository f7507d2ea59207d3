/*
 * Holds one trade id string, set at construction, in a public field.
 */
package com.sybefen.plugin.crm.refresh_event.trade;

public class TradeDeleteEvent {
    public String tradeId;

    public TradeDeleteEvent(String tradeId) {
        this.tradeId = tradeId;
    }
}
