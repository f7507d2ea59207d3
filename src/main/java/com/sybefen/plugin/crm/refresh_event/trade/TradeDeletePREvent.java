/*
 * An event carrying the type, the deleted record's id and its trade's id. All three are stored as
 * given.
 */
package com.sybefen.plugin.crm.refresh_event.trade;

/**
 * A payment or refund (prType) of a trade was deleted.
 */
public class TradeDeletePREvent {
    public int prType;
    public String tradePRId;
    public String tradeId;

    public TradeDeletePREvent(int prType, String tradePRId, String tradeId) {
        this.prType = prType;
        this.tradePRId = tradePRId;
        this.tradeId = tradeId;
    }
}
