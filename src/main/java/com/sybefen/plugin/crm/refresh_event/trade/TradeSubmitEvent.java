/*
 * Holds one trade id string, set at construction, in a public field.
 */
package com.sybefen.plugin.crm.refresh_event.trade;

public class TradeSubmitEvent {
    public String tradeId;

    public TradeSubmitEvent(String tradeId) {
        this.tradeId = tradeId;
    }
}
